package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;

/** JsonUtils under its other name, plus the small stream, list and check helpers only these callers use. */
public final class ql {
    public static boolean c(Object a, Object b) {
        return JsonUtils.areEqual(a, b);
    }

    public static void requireValidId(String id) {
        JsonUtils.requireId(id);
    }

    public static ArrayList parsePlanEntries(JSONArray array) throws JSONException {
        return JsonUtils.parseScheduleEntries(array);
    }

    /** Concatenates the arrays. */
    public static long[] F(long[][] arrays) {
        int length = 0;
        for (long[] a : arrays) length += a.length;
        long[] result = new long[length];
        int position = 0;
        for (long[] a : arrays) {
            System.arraycopy(a, 0, result, position, a.length);
            position += a.length;
        }
        return result;
    }

    /** Copies the whole input to the output; returns the number of bytes copied. */
    public static long H(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int read; (read = in.read(buffer)) >= 0; total += read) out.write(buffer, 0, read);
        return total;
    }

    public static void M(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** The last element. */
    public static Object S(List list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }

    public static void l(boolean argument) {
        if (!argument) throw new IllegalArgumentException();
    }

    /** Argument check whose message is the template with its %s replaced by value. */
    public static void o(boolean argument, String template, long value) {
        if (!argument) throw new IllegalArgumentException(template.replaceFirst("%s", Long.toString(value)));
    }
}
