/* Stand-in for the iterator over a Kotlin Sequence's elements. */
package unnamed;

import java.util.Iterator;

public final class StoreIterator implements Iterator {
    public final Iterator source;

    public StoreIterator(ItemStore store) {
        source = store.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return source.next();
    }
}
