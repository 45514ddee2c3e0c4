/*
 * Holds one diagnostics event and writes it as a single ASCII-only JSON line. Equality and the
 * hash code compare all twelve fields, so two events read back from the same line are equal.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One diagnostics event, also one line of the diagnostics journal. The line is a JSON object with
 * the keys below (a null value leaves its key out) and every non-ASCII character escaped as \\uXXXX,
 * so it holds no line break and survives any text; CloseableUtils.parseLine reads it back.
 */
public final class DiagnosticEvent {
    /**
     * The same twelve key names that encode writes and parseLine reads; Set.of gives an
     * unmodifiable set.
     */
    public static final Set<String> keys = Set.of("id", "sessionId", "sequence", "atMs", "uptimeMs", "code",
            "operation", "errorKind", "httpStatus", "fingerprint", "appVersionCode", "androidApi");

    public final String id;
    public final String sessionId;
    public final int sequence;
    public final long atMs;
    public final long uptimeMs;
    public final String code;
    public final String operation;
    public final String errorKind;
    /**
     * Boxed so that an event without a status is written with no httpStatus key; parseLine reads
     * the missing key back as null.
     */
    public final Integer httpStatus;
    public final String fingerprint;
    public final int appVersionCode;
    public final int androidApi;

    public DiagnosticEvent(String id, String sessionId, int sequence, long atMs, long uptimeMs, String code,
                           String operation, String errorKind, Integer httpStatus, String fingerprint,
                           int appVersionCode, int androidApi) {
        this.id = id;
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.atMs = atMs;
        this.uptimeMs = uptimeMs;
        this.code = code;
        this.operation = operation;
        this.errorKind = errorKind;
        this.httpStatus = httpStatus;
        this.fingerprint = fingerprint;
        this.appVersionCode = appVersionCode;
        this.androidApi = androidApi;
    }

    public String encode() {
        String json;
        try {
            json = new JSONObject().put("id", id).put("sessionId", sessionId).put("sequence", sequence).put("atMs", atMs)
                    .put("uptimeMs", uptimeMs).put("code", code).put("operation", operation).put("errorKind", errorKind)
                    .put("httpStatus", httpStatus).put("fingerprint", fingerprint).put("appVersionCode", appVersionCode)
                    .put("androidApi", androidApi).toString();
        } catch (JSONException e) {
            // A failure to build the JSON is turned into an unchecked exception, so encode
            // declares no checked one.
            throw new IllegalStateException(e);
        }
        // The JSON length is a lower bound for the capacity, since escaping only makes the text
        // longer.
        StringBuilder line = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x7f) line.append(c);
            else line.append(String.format("\\u%04x", (int) c));
        }
        return line.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiagnosticEvent)) return false;
        DiagnosticEvent e = (DiagnosticEvent) o;
        // Primitives are compared first; Objects.equals treats two nulls as equal, so events
        // missing the same fields can still match.
        return sequence == e.sequence && atMs == e.atMs && uptimeMs == e.uptimeMs && appVersionCode == e.appVersionCode
                && androidApi == e.androidApi && Objects.equals(id, e.id) && Objects.equals(sessionId, e.sessionId)
                && Objects.equals(code, e.code) && Objects.equals(operation, e.operation)
                && Objects.equals(errorKind, e.errorKind) && Objects.equals(httpStatus, e.httpStatus)
                && Objects.equals(fingerprint, e.fingerprint);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal events always give equal hash
        // codes.
        return Objects.hash(id, sessionId, sequence, atMs, uptimeMs, code, operation, errorKind, httpStatus, fingerprint,
                appVersionCode, androidApi);
    }
}
