/* Stand-in for media3's CuesResolver, one of PlayerStateStore's interfaces. */
package unnamed;

import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

public interface CuesResolver {
    // addCues
    boolean j(CuesWithTiming cues, long timeUs);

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
