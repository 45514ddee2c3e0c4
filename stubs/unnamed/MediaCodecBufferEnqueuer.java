/* Stand-in for media3's MediaCodecBufferEnqueuer, one of PlayerStateStore's interfaces. */
package unnamed;

import android.os.Bundle;

import androidx.media3.decoder.CryptoInfo;

public interface MediaCodecBufferEnqueuer {
    void start();

    // queueInputBuffer
    void f(int index, int size, long presentationTimeUs, int flags);

    // queueSecureInputBuffer
    void e(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    // setParameters
    void d(Bundle parameters);

    void flush();

    void shutdown();

    void i();
}
