/* Stand-in for media3's CuesWithTiming: the cues, start time and end time. */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class w9 {
    public final ImmutableList a;
    public final long b;
    public final long d;

    // The end is unset (C.TIME_UNSET) when the start or the duration is unset.
    public w9(long startTimeUs, long durationUs, List cues) {
        a = ImmutableList.copyOf(cues);
        b = startTimeUs;
        d = startTimeUs == -9223372036854775807L || durationUs == -9223372036854775807L
                ? -9223372036854775807L : startTimeUs + durationUs;
    }
}
