package unnamed;

/** No update is offered now. */
public final class RetryLater extends UpdateResult {
    public RetryLater(int refreshAfterSeconds) {
        super(refreshAfterSeconds);
    }
}
