package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.List;

/** Kotlin range, list and reader helpers. */
public final class CommonUtils {
    /** value limited to min..max (coerceIn). */
    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        return value > max ? max : value;
    }

    /** from, from + 1, ..., to - 1 (Kotlin "from until to"). */
    public static NumberRange rangeUntil(int from, int to) {
        return new NumberRange(from, to - 1, 1);
    }

    public static String readFully(Reader reader) throws IOException {
        return AppHelpers.readAll(reader);
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }
}
