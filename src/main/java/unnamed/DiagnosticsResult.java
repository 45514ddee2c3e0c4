package unnamed;

import java.util.Set;

/** Result of POST device/diagnostics: when to upload next, and the accepted event ids (in revision). */
public final class DiagnosticsResult {
    public final int retryAfter;
    public final Set<String> revision;

    public DiagnosticsResult(int retryAfter, Set<String> acceptedIds) {
        this.retryAfter = retryAfter;
        this.revision = acceptedIds;
    }
}
