package unnamed;

import java.util.Iterator;

/** The integers first..last (inclusive) by step (Kotlin IntProgression); last must be reachable from first by step. */
public final class NumberRange implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public NumberRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
