/* Stand-in for media3's MediaCodecBufferEnqueuer, one of PlayerStateStore's interfaces. */
package unnamed;

import android.os.Bundle;

import androidx.media3.decoder.CryptoInfo;

public interface MediaCodecBufferEnqueuer {
    void start();

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void setParameters(Bundle parameters);

    void flush();

    void shutdown();

    void i();
}
