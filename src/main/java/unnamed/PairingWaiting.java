package unnamed;

/** The pairing is not confirmed yet: poll again after pollAfterSeconds. */
public final class PairingWaiting extends PairingPollResult {
    public final int pollAfterSeconds;
    public final long expiresAtEpochMs;

    public PairingWaiting(int pollAfterSeconds, long expiresAtEpochMs) {
        this.pollAfterSeconds = pollAfterSeconds;
        this.expiresAtEpochMs = expiresAtEpochMs;
    }
}
