/*
 * Exposes the app's UTF-8 charset under another name, taken from Encodings.
 */
package unnamed;

import java.nio.charset.Charset;

public final class CharsetConstants {
    public static final Charset UTF_8 = Encodings.UTF_8;
}
