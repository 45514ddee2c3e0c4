/* Stand-in for media3's ParserException under its short name (= BaseException): createForMalformedContainer. */
package unnamed;

public final class ft extends BaseException {

    private ft(String message, Throwable cause) {
        super(message, cause, true, 1);
    }

    public static ft a(String message, Throwable cause) {
        return new ft(message, cause);
    }
}
