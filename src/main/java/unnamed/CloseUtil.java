package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import java.io.Closeable;
import java.io.IOException;

public final class CloseUtil {
    /** True on a TV: the UI mode is television or the device has the leanback feature. */
    public static boolean isTelevision(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static void closeWithSuppressed(Closeable closeable, Throwable cause) throws IOException {
        CloseableUtils.closeFinally(closeable, cause);
    }
}
