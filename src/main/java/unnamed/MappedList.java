/*
 * Presents the mapper's results for the source's elements without copying them; size, emptiness
 * and removals go straight to the source. Reads pass through get, remove and the
 * MappedListIterator used for iteration.
 */
package unnamed;

import com.google.common.base.Function;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-through view of a list that applies a mapper to every element read or
 * removed.
 */
public final class MappedList extends AbstractList implements RandomAccess, Serializable {

    public final List source;
    public final Function mapper;

    public MappedList(List list, Function fn) {
        // getClass rejects a null list with NullPointerException; the mapper is not checked.
        list.getClass();
        this.source = list;
        this.mapper = fn;
    }


    @Override
    public Object get(int index) {
        return mapper.apply(source.get(index));
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public Object remove(int index) {
        return mapper.apply(source.remove(index));
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // Clears the range in source directly, so the mapper is not applied to the removed
        // elements.
        source.subList(fromIndex, toIndex).clear();
    }

    @Override
    public ListIterator listIterator(int index) {
        return new MappedListIterator(this, source.listIterator(index), (byte) 0);
    }

}
