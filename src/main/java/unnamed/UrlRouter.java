package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Kind 2 is the cabinet's URL policy: the origin of the cabinet's home page, which is also the
 * only origin pages may navigate to, and the https hosts the cabinet may load resources from.
 * MainActivity builds another kind as the content storage, with the downloaded media's directory
 * in mediaRoot.
 */
public final class UrlRouter {
    /** ParsedUrl of the cabinet's home page. */
    public Object homeUrl;

    /** The origin pages are compared with; the same as homeUrl. */
    public Object currentUrl;

    /** Set of String: https hosts (port 443) the cabinet may load subresources from. */
    public Object allowedHosts;

    /** java.io.File: the directory of downloaded content (storage kind). */
    public Object mediaRoot;

    public UrlRouter(byte kind) {
        if (kind == 2) {
            ParsedUrl home = parse("https://app.cabinet.example/");
            homeUrl = home;
            currentUrl = home;
            allowedHosts = new HashSet<>(Arrays.asList("app.cabinet.example"));
        }
    }

    /** The URL's origin, or null when the text has no scheme and host. */
    public static ParsedUrl parse(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || host.isEmpty()) {
            return null;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        int port = uri.getPort();
        if (port == -1) {
            port = scheme.equals("https") ? 443 : scheme.equals("http") ? 80 : -1;
        }
        return new ParsedUrl(scheme, host.toLowerCase(Locale.ROOT), port);
    }
}
