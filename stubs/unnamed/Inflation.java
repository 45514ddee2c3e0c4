/* Stand-in for media3's Util.maybeInflate, over the ParsableByteArray stand-in. */
package unnamed;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Inflation {
    // Inflates the unread bytes of input into output (from position 0, limit = inflated size).
    // Returns false when the data is not a complete zlib stream.
    public static boolean maybeInflate(ParsableByteArray input, ParsableByteArray output, Inflater inflater) {
        int available = input.a();
        if (available <= 0) return false;
        if (output.a.length < available) output.a = new byte[available * 2];
        inflater.setInput(input.a, input.b, available);
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(output.a, size, output.a.length - size);
                if (inflater.finished()) {
                    output.c = size;
                    output.b = 0;
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false;
                if (size == output.a.length) output.a = Arrays.copyOf(output.a, size * 2);
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
