/* Stand-in for media3's MediaCodecAudioRenderer: its event dispatcher. */
package unnamed;

public final class MediaCodecAudioRenderer {
    public Dispatcher N0;
}
