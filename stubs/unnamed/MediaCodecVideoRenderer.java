/* Stand-in for media3's MediaCodecVideoRenderer: only the members the merged code uses. */
package unnamed;

import android.view.Surface;

public final class MediaCodecVideoRenderer {
    public cg M;
    // eventDispatcher, displaySurface, haveReportedFirstFrameRenderedForCurrentSurface
    public Dispatcher O0;
    public Surface h1;
    public boolean k1;

    // updateDroppedBufferCounters: the decoder counters are not modelled
    public void S0(int droppedInputBufferCount, int droppedDecoderBufferCount) {
    }
}
