/* Stand-in for media3's Matroska VarintReader: reads one EBML variable-length integer. */
package unnamed;

public final class VarintReader {
    // length in bytes of the last varint read
    public int c;

    // Returns -2 (C.RESULT_MAX_LENGTH_EXCEEDED) when the varint is longer than maxLength.
    public long b(ReadableInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) {
        byte[] bytes = new byte[8];
        input.readFully(bytes, 0, 1);
        // The number of leading zero bits of the first byte, plus one, is the length.
        c = Integer.numberOfLeadingZeros(bytes[0] & 0xFF) - 23;
        if (c > maxLength) return -2L;
        input.readFully(bytes, 1, c - 1);
        long value = bytes[0] & (removeLengthMask ? 0xFF >> c : 0xFF);
        for (int k = 1; k < c; k++) {
            value = value << 8 | bytes[k] & 0xFF;
        }
        return value;
    }
}
