package unnamed;

/**
 * Spaces diagnostics uploads on the elapsed-realtime clock: after a success the next upload waits
 * the server's retryAfter; each failure in a row doubles the wait, from 15 s up to 300 s.
 */
public final class RetryThrottle {
    public long nextAttemptAt = Long.MIN_VALUE;
    public int failures;

    public boolean canAttempt(long now) {
        return now >= nextAttemptAt;
    }

    public void onResult(int retryAfterSeconds, long now) {
        failures = 0;
        nextAttemptAt = now + retryAfterSeconds * 1000L;
    }

    public void onFailure(long now) {
        failures++;
        nextAttemptAt = now + Math.min(300_000L, 15_000L << Math.min(failures - 1, 5));
    }
}
