package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Locale;

/**
 * Calls of methods newer than the app's minimum API (24 to 34), kept apart so that older releases
 * never load them. Callers check the API level first.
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

    /** API 24: the locale for displaying text to the user. */
    public static Locale getDisplayLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    /** API 31: the self-update installs without asking the user. */
    public static void setRequireNoUserAction(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }

    /** API 33: the installed APK is a file the app downloaded. */
    public static void setPackageSourceDownloaded(PackageInstaller.SessionParams params) {
        params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_DOWNLOADED_FILE);
    }

    /** API 34: lets the install-result PendingIntent start its activity from the background. */
    public static void setBackgroundActivityStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentCreatorBackgroundActivityStartMode(mode);
    }
}
