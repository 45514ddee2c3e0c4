/* Stand-in for Guava's TransformedListIterator (kind 0): maps each element read through the owner's mapper. */
package unnamed;

import java.util.ListIterator;

public final class MappedListIterator implements ListIterator {
    public final MappedList owner;
    public final ListIterator source;

    /**
     * kind is ignored here; Guava's TransformedListIterator takes no such argument and maps
     * through its transform method.
     */
    public MappedListIterator(MappedList owner, ListIterator source, byte kind) {
        this.owner = owner;
        this.source = source;
    }

    @Override public boolean hasNext() { return source.hasNext(); }
    @Override public Object next() { return owner.mapper.apply(source.next()); }
    @Override public boolean hasPrevious() { return source.hasPrevious(); }
    @Override public Object previous() { return owner.mapper.apply(source.previous()); }
    @Override public int nextIndex() { return source.nextIndex(); }
    @Override public int previousIndex() { return source.previousIndex(); }
    @Override public void remove() { source.remove(); }
    @Override public void set(Object o) { throw new UnsupportedOperationException(); }
    @Override public void add(Object o) { throw new UnsupportedOperationException(); }
}
