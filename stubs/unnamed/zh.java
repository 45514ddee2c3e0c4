/* Stand-in for media3's Format under its short name (= TrackFormat). */
package unnamed;

public final class zh extends TrackFormat {
}
