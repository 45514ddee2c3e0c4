/* Stand-in for media3's ExtractorInput: skipFully and readFully, without checked exceptions (Seeker reads it too). */
package unnamed;

public interface ReadableInput {
    // skipFully
    void i(int length);

    void readFully(byte[] target, int offset, int length);
}
