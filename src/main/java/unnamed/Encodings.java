package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The app's text encoding (Kotlin Charsets.UTF_8); CharsetConstants and TextEncoding name the same charset. */
public final class Encodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
