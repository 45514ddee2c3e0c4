package unnamed;

import java.util.HashMap;

/** Retry waits per content: 5 s after the first failure, doubling up to 5 min, until reset. */
public final class BackoffTracker {
    private final HashMap<String, Integer> failures = new HashMap<>();

    public synchronized long nextDelayMs(String contentId) {
        int count = failures.merge(contentId, 1, Integer::sum);
        return Math.min(300_000L, 5_000L << Math.min(count - 1, 6));
    }

    public synchronized void reset(String contentId) {
        failures.remove(contentId);
    }
}
