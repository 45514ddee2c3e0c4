package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    /** The array as a fixed-size list (Kotlin listOf(vararg)). */
    public static <T> List<T> asIterable(T[] items) {
        return Arrays.asList(items);
    }
}
