/* Stand-in for media3's API-24 Util outline: the display locale. */
package unnamed;

import java.util.Locale;

public final class c0 {

    public static Locale k() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }
}
