package unnamed;

import java.util.Collection;

public final class IterableUtils {
    /** The size of a collection, or 10 for other iterables (a capacity hint, Kotlin collectionSizeOrDefault). */
    public static int sizeHint(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
