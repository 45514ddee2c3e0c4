/*
 * Builds new lists, sets and text from iterables without changing any input: copying, removing
 * duplicates in first-seen order, joining two sources, sorting, dropping the head and joining into
 * a string. Each builder copies into a fresh ArrayList or LinkedHashSet first, so callers may
 * freely change the results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin collection functions (CollectionsKt) that the app calls. */
public final class CollectionUtils {
    /**
     * Copies in iteration order into a new ArrayList that the caller owns and may change.
     */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }

    /** A new insertion-ordered set of the items. */
    public static <T> Set<T> toMutableSet(Iterable<? extends T> items) {
        Set<T> set = new LinkedHashSet<>();
        for (T item : items) set.add(item);
        return set;
    }

    /**
     * Returns the same mutable LinkedHashSet as toMutableSet, so a later duplicate keeps the first
     * one's place.
     */
    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return toMutableSet(items);
    }

    /**
     * Duplicates are kept: [a, b] plus [b] gives [a, b, b].
     */
    public static <T> List<T> plus(Collection<? extends T> items, Iterable<? extends T> more) {
        List<T> list = new ArrayList<>(items);
        for (T item : more) list.add(item);
        return list;
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        List<T> list = toList(items);
        // List.sort is stable, so items that compare equal keep their input order; only the copy
        // is sorted.
        list.sort(comparator);
        return list;
    }

    /** All items but the first (drop(1)). */
    public static <T> List<T> skipFirst(Iterable<? extends T> items) {
        List<T> list = toList(items);
        // The empty check is needed because subList(1, 0) would throw; the result is a view of the
        // fresh copy, not of the input.
        return list.isEmpty() ? list : list.subList(1, list.size());
    }

    /**
     * Kotlin joinToString with its defaults mask: bit 0 separator (", "), bit 1 prefix, bit 2
     * postfix (""), bit 5 transform (none) take their default value when set.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, SingleArgFunction transform, int mask) {
        // Example: mask 36 (4 + 32) keeps the given separator and prefix but uses "" as postfix
        // and no transform.
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 32) != 0) transform = null;
        StringBuilder text = new StringBuilder(prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) text.append(separator);
            first = false;
            // Without a transform, append(Object) writes String.valueOf(item), so a null item
            // shows as "null".
            text.append(transform != null ? transform.invoke(item) : item);
        }
        return text.append(postfix).toString();
    }
}
