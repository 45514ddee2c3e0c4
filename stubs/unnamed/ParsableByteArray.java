/* Stand-in for media3's ParsableByteArray: only the members the merged code calls. */
package unnamed;

public final class ParsableByteArray {
    // data, position, limit
    public byte[] a = new byte[0];
    public int b;
    public int c;

    // reset(data, limit)
    public void K(byte[] data, int limit) {
        a = data;
        b = 0;
        c = limit;
    }

    // reset(limit): keeps the array when it is large enough
    public void J(int limit) {
        K(a.length < limit ? new byte[limit] : a, limit);
    }

    // setPosition
    public void M(int position) {
        b = position;
    }

    // skipBytes
    public void N(int count) {
        b += count;
    }

    // bytesLeft
    public int a() {
        return c - b;
    }

    // peekUnsignedByte
    public int j() {
        return a[b] & 0xFF;
    }

    // readUnsignedByte
    public int z() {
        return a[b++] & 0xFF;
    }

    // readUnsignedShort
    public int G() {
        return z() << 8 | z();
    }

    // readUnsignedInt24
    public int C() {
        return G() << 8 | z();
    }

    // readUnsignedInt
    public long B() {
        return (long) G() << 16 | G();
    }

    // readBytes
    public void k(byte[] buffer, int offset, int length) {
        System.arraycopy(a, b, buffer, offset, length);
        b += length;
    }
}
