/*
 * A read-only iterator over a MappedCollection. It walks the collection's backing store with a
 * StoreIterator and passes each element through the collection's mapper as it is handed out.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingIterator implements Iterator {

    public final Iterator iterator;
    public final MappedCollection source;

    public TransformingIterator(MappedCollection source) {
        this.source = source;
        iterator = new StoreIterator((ItemStore) source.store);
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        // Mapping is lazy: the mapper runs once per call to next, on the element just read from
        // the store.
        return ((SingleArgFunction) source.mapper).invoke(iterator.next());
    }

    @Override
    public final void remove() {
        // Every call throws, because the view cannot be changed through the iterator.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
