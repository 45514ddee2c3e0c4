/* Stand-in for kotlin.Pair. */
package unnamed;

public final class ys {
    public final Object first;
    public final Object second;

    public ys(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
