/* Stand-in for media3's MediaCodecAudioRenderer: its event dispatcher. */
package unnamed;

public final class ho {
    public Dispatcher N0;
}
