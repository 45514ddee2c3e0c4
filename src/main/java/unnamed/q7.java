package unnamed;

import java.nio.charset.Charset;

public final class q7 {
    public static final Charset a = Encodings.UTF_8;
}
