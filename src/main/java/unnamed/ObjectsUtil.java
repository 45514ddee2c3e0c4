/*
 * Null-safe equality that delegates to JsonUtils.areEqual, so two nulls compare equal.
 */
package unnamed;

public final class ObjectsUtil {
    public static boolean areEqual(Object a, Object b) {
        return JsonUtils.areEqual(a, b);
    }
}
