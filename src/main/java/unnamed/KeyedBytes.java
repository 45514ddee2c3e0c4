/*
 * Pairs a name with a byte array and gives value equality over both: the text compares with equals
 * and the arrays by content, so two instances with separate arrays holding the same bytes are
 * equal.
 */
package unnamed;

import java.util.Arrays;

public final class KeyedBytes extends AbstractNamedItem {

    public final byte[] bytes;

    public KeyedBytes(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        KeyedBytes that = (KeyedBytes) other;
        return text.equals(that.text) && Arrays.equals(bytes, that.bytes);
    }

    @Override
    public final int hashCode() {
        int result = 527;
        result = SubtitleDecoding.combineHash(result, 31, text);
        // The array's content hash is added so that objects equal under equals also hash alike.
        result = result + Arrays.hashCode(bytes);
        return result;
    }
}
