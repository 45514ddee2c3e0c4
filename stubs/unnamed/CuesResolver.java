/* Stand-in for media3's CuesResolver, one of PlayerStateStore's interfaces. */
package unnamed;

import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

public interface CuesResolver {
    boolean addCues(CuesWithTiming cues, long timeUs);

    ImmutableList getCuesAtTimeUs(long timeUs);

    void discardCuesBeforeTimeUs(long timeUs);

    long getPreviousCueChangeTimeUs(long timeUs);

    long getNextCueChangeTimeUs(long timeUs);

    void clear();
}
