/*
 * Exposes the UTF-8 charset, taken from Encodings, as one shared constant.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TextEncoding {
    public static final Charset CHARSET = Encodings.UTF_8;
}
