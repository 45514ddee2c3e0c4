package unnamed;

public final class Checks {
    public static boolean areEqual(Object a, Object b) {
        return JsonUtils.areEqual(a, b);
    }

    /** Fails the read of a lateinit property that was never set. */
    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
