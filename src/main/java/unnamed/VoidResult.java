package unnamed;

/** The single "no value" result (Kotlin Unit). */
public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}
