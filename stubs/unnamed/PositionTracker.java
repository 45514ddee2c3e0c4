/* Stand-in for the library helper that PlaybackClock creates; nothing of it is used. */
package unnamed;

public final class PositionTracker {
}
