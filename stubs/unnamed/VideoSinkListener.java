/* Stand-in for the MediaCodecVideoRenderer video-sink listener, one of PlayerStateStore's interfaces. */
package unnamed;

public interface VideoSinkListener {
    // first frame rendered
    void c();

    // frame dropped
    void g();

    void k();
}
