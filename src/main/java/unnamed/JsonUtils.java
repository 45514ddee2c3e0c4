package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's checks and JSON readers for API and plan data. */
public final class JsonUtils {
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9._:-]{1,128}");

    /** Null-safe equals. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return areEqual(a, b);
    }

    public static int hashLong(long value) {
        return Long.hashCode(value);
    }

    public static void throwUninitialized(String name) {
        Checks.throwUninitializedProperty(name);
    }

    /** An id is 1 to 128 characters of letters, digits, '.', '_', ':' and '-'. */
    public static void requireId(String id) {
        if (!ID.matcher(id).matches()) throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Reads the entries of a schedule or plan: {"id", "assignmentId", "start", "end"}, start and
     * end being local date-times ("2025-06-01T09:00") in the plan's time zone, start before end.
     */
    public static ArrayList<OfflineScheduleEntry> parseScheduleEntries(JSONArray array) throws JSONException {
        ArrayList<OfflineScheduleEntry> entries = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject e = array.getJSONObject(i);
            String id = e.getString("id");
            String assignmentId = e.getString("assignmentId");
            requireId(id);
            requireId(assignmentId);
            LocalDateTime start, end;
            try {
                start = LocalDateTime.parse(e.getString("start"));
                end = LocalDateTime.parse(e.getString("end"));
            } catch (DateTimeParseException ex) {
                throw new IllegalArgumentException("Failed requirement.", ex);
            }
            if (!start.isBefore(end)) throw new IllegalArgumentException("Failed requirement.");
            entries.add(new OfflineScheduleEntry(id, assignmentId, start, end));
        }
        return entries;
    }

    /** Reads a response body with the request's parser, which knows the status code. */
    public static Object parseResponse(int code, String body, ResponseParser parser) throws IOException {
        return parser.parse(body);
    }

    /** Code and status of a failed request: the server's error, or "timeout", "network", "unexpected". */
    public static ErrorInfo toErrorInfo(Exception e) {
        if (e instanceof ResponseParser.ApiException) {
            ResponseParser.ApiException api = (ResponseParser.ApiException) e;
            return new ErrorInfo(api.code, api.status);
        }
        String code = e instanceof SocketTimeoutException ? "timeout" : e instanceof IOException ? "network" : "unexpected";
        return new ErrorInfo(code, null);
    }
}
