package unnamed;

import java.util.List;

public final class g8 {
    public static <T> List<T> X(T[] items) {
        return ArrayUtils.asIterable(items);
    }
}
