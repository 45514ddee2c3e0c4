/*
 * Yields ints from first toward last by step, stopping once last itself has been returned; hasMore
 * tells whether a value remains and next holds it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates from first to last (inclusive) in steps of step.
 */
public final class IntRangeIterator implements Iterator {
    public final int last;
    public final int step;
    public boolean hasMore;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        boolean z;
        this.step = step;
        this.last = last;
        // The sign of step decides emptiness: with step 2, (1, 5) is non-empty, while with step 1,
        // (5, 1) is empty and next is set to last.
        if (step > 0) {
            z = first <= last;
        } else {
            z = first >= last;
        }
        this.hasMore = z;
        this.next = !z ? last : first;
    }

    @Override
    public Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    public final int nextInt() {
        int value = this.next;
        // Last is returned once, then hasMore is cleared; for (1, 7, 3) the calls give 1, 4, 7,
        // then throw NoSuchElementException.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
