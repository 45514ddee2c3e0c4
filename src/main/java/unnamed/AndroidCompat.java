package unnamed;

import android.content.Intent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Calls of API 33 methods, kept apart so that older releases never load them. Callers check the
 * API level first.
 */
public final class AndroidCompat {
    private AndroidCompat() {
    }

    /** The nested Intent.EXTRA_INTENT, read with the typed getParcelableExtra. */
    public static Object getIntentExtra(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
