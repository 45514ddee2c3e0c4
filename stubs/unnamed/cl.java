/* Stand-in for Guava's ImmutableList under its short name: the statics of ImmutableList. */
package unnamed;

import java.util.Collection;

public abstract class cl extends ImmutableList {
    // EMPTY_ITR
    public static final al g = new al();

    public static cl j(Collection source) {
        return copyOf(source);
    }
}
