package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** CloseableUtils under its other name. */
public final class a5 {
    public static void g(Closeable c, Throwable cause) throws IOException {
        CloseableUtils.closeFinally(c, cause);
    }

    public static Object D(String line) {
        return CloseableUtils.parseLine(line);
    }
}
