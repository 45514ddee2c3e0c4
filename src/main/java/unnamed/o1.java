package unnamed;

import android.app.ActivityOptions;

/** API 34 call: lets the install-result PendingIntent start its activity from the background. */
public final class o1 {
    public static void d(ActivityOptions options, int mode) {
        options.setPendingIntentCreatorBackgroundActivityStartMode(mode);
    }
}
