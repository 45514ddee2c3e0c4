package unnamed;

/** Success value of a call that returns nothing: the same object as VoidResult.INSTANCE. */
public final class NoResult {
    public static final Object VALUE = VoidResult.INSTANCE;
}
