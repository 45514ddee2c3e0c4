/*
 * Declares seek-map access, reading timestamps from input, and starting seeks.
 */
package unnamed;

import androidx.media3.extractor.SeekMap;

import java.io.IOException;

public interface Seeker {
    SeekMap getSeekMap();

    long readTimestamp(ReadableInput input) throws IOException;

    void startSeek(long position);
}
