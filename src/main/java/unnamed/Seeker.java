package unnamed;

import java.io.IOException;

/**
 * readTimestamp may throw IOException raised while reading the input.
 */
public interface Seeker {
    SeekTable getSeekMap();

    long readTimestamp(ReadableInput input) throws IOException;

    void startSeek(long position);
}
