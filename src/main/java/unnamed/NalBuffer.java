package unnamed;

import java.util.Arrays;

/**
 * Growable byte buffer that accumulates bytes while enabled.
 */
public final class NalBuffer {
    /** Start code prefix. */
    public static final byte[] START_CODE = {0, 0, 1};
    /**
     * While false, append ignores its input.
     */
    public boolean enabled;
    public byte[] data;
    public int length;
    public int capacity;

    /**
     * Appends the bytes of [bytes] from [offset] (inclusive) to [end]
     * (exclusive) to [data], growing the buffer if needed.
     */
    public final void append(byte[] bytes, int offset, int end) {
        if (!this.enabled) return;
        int len = end - offset;
        byte[] d = this.data;
        int capacity = d.length;
        int required = this.length + len;
        // Grows to twice the required size. For example, length 100 plus 50 new bytes gives
        // capacity 300, so repeated appends rarely copy. data must be non-null.
        if (capacity < required) {
            d = Arrays.copyOf(d, required * 2);
            this.data = d;
        }
        System.arraycopy(bytes, offset, d, this.length, len);
        this.length += len;
    }


}
