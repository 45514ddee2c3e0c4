/* Stand-in for media3's decoder CryptoInfo: the framework crypto info. */
package unnamed;

import android.media.MediaCodec;

public final class r9 {
    public MediaCodec.CryptoInfo i;
}
