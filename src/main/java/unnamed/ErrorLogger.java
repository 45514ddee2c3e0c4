package unnamed;

import android.util.Log;

public final class ErrorLogger {
    /** A failed requirement (Kotlin require): never returns. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Logs a non-fatal problem; the caller carries on. */
    public static void log(String message) {
        Log.w("ScreenPlayer", message);
    }
}
