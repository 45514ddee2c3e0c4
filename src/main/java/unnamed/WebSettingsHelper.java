package unnamed;

import android.webkit.WebSettings;

/**
 * WebSettings calls of API 26; the caller checks the API level.
 */
public final class WebSettingsHelper {
    private WebSettingsHelper() {
    }

    public static void apply(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
