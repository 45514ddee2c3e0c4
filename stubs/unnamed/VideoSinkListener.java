/* Stand-in for the MediaCodecVideoRenderer video-sink listener, one of PlayerStateStore's interfaces. */
package unnamed;

public interface VideoSinkListener {
    void onFirstFrameRendered();

    void onFrameDropped();

    void k();
}
