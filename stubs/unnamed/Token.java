/* Stand-in for media3's AnalyticsListener.EventTime: only passed around. */
package unnamed;

public final class Token {
}
