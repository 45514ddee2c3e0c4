/* Stand-in for media3's ParserException (also named ft). */
package unnamed;

import java.io.IOException;

public class BaseException extends IOException {

    public BaseException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
    }
}
