package unnamed;

/** A failed outcome holding its throwable (Kotlin Result.Failure). */
public class ErrorResult {
    public final Throwable error;

    public ErrorResult(Throwable error) {
        this.error = error;
    }
}
