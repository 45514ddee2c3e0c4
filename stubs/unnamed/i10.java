/* Stand-in for Guava's Splitter.SplittingIterator: the splitting itself is not modelled. */
package unnamed;

import java.util.Iterator;

public final class i10 implements Iterator {

    public i10(PlayerStateStore strategy, a1 splitter, CharSequence toSplit, byte kind) {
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
