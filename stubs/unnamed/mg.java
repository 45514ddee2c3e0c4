/* Stand-in for media3's ExtractorInput: skipFully and readFully, without checked exceptions. */
package unnamed;

public interface mg {
    // skipFully
    void i(int length);

    void readFully(byte[] target, int offset, int length);
}
