/* Stand-in for Guava's Splitter.SplittingIterator: the splitting itself is not modelled. */
package unnamed;

import java.util.Iterator;

public final class SplittingIterator implements Iterator {

    public SplittingIterator(PlayerStateStore strategy, a1 splitter, CharSequence toSplit, byte kind) {
    }

    @Override
    public boolean hasNext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        throw new UnsupportedOperationException();
    }
}
