/* Stand-in for media3's Tracks.Group. */
package unnamed;

public final class TrackSet {
}
