/* Stand-in for media3's MediaCodecAudioRenderer: its event dispatcher. */
package unnamed;

public final class ho {
    public z3 N0;
}
