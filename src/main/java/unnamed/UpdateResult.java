package unnamed;

/** Outcome of an update check (RetryLater or UpdateReady), with when to check again. */
public abstract class UpdateResult {
    public final int refreshAfterSeconds;

    protected UpdateResult(int refreshAfterSeconds) {
        this.refreshAfterSeconds = refreshAfterSeconds;
    }
}
