/* Stand-in for media3's CuesResolver, one of PlayerStateStore's interfaces. */
package unnamed;

import com.google.common.collect.ImmutableList;

public interface q60 {
    // addCues
    boolean j(w9 cues, long timeUs);

    // getCuesAtTimeUs
    ImmutableList b(long timeUs);

    // discardCuesBeforeTimeUs
    void n(long timeUs);

    // getPreviousCueChangeTimeUs
    long l(long timeUs);

    // getNextCueChangeTimeUs
    long h(long timeUs);

    void clear();
}
