package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/** Closing with a pending failure, and the diagnostics journal's line and scope forms. */
public final class CloseableUtils {
    /** Closes c; when cause is set, a failure to close is added to it as suppressed instead of thrown. */
    public static void closeFinally(Closeable c, Throwable cause) throws IOException {
        if (c == null) return;
        if (cause == null) {
            c.close();
            return;
        }
        try {
            c.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    /** Reads back one line written by DiagnosticEvent.encode; null when the line is not such a line. */
    public static DiagnosticEvent parseLine(String line) {
        try {
            JSONObject o = new JSONObject(line);
            return new DiagnosticEvent(text(o, "id"), text(o, "sessionId"), o.getInt("sequence"), o.getLong("atMs"),
                    o.getLong("uptimeMs"), text(o, "code"), text(o, "operation"), text(o, "errorKind"),
                    o.isNull("httpStatus") ? null : Integer.valueOf(o.getInt("httpStatus")), text(o, "fingerprint"),
                    o.getInt("appVersionCode"), o.getInt("androidApi"));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String text(JSONObject o, String key) throws JSONException {
        return o.isNull(key) ? null : o.getString(key);
    }

    /** SHA-256 of the scope's UTF-8 bytes as 64 lowercase hex digits. */
    public static String hashScope(String scope) throws NoSuchAlgorithmException {
        return hex(MessageDigest.getInstance("SHA-256").digest(scope.getBytes(StandardCharsets.UTF_8)));
    }

    /** The bytes as lowercase hex, two digits a byte. */
    public static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
