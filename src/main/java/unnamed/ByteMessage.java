package unnamed;

import androidx.media3.common.Player;

/**
 * Small function object chosen by kind: 8 tells a player listener that the first frame was rendered,
 * 3 renders a journal entry as its line.
 */
public final class ByteMessage implements SingleArgFunction {
    public final byte kind;

    public ByteMessage(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        if (kind == 8) {
            ((Player.Listener) obj).onRenderedFirstFrame();
            return null;
        }
        return ((DiagnosticEvent) obj).encode();
    }

    public static void fail(String message) {
        ErrorLogger.fail(message);
    }
}
