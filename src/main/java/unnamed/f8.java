package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** CollectionUtils under its other names, plus take(n). */
public final class f8 {
    public static String b0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, SingleArgFunction transform, int mask) {
        return CollectionUtils.joinToString(items, separator, prefix, postfix, transform, mask);
    }

    /** The first n items (take(n)). */
    public static <T> List<T> e0(int n, Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (list.size() == n) break;
            list.add(item);
        }
        return list;
    }

    public static <T> Set<T> h0(Iterable<? extends T> items) {
        return CollectionUtils.toMutableSet(items);
    }

    public static <T> Set<T> i0(Iterable<? extends T> items) {
        return CollectionUtils.toSet(items);
    }
}
