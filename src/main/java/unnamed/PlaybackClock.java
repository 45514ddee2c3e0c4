/*
 * Holds playback timing: a fixed start time, duration and offset, plus a mutable position, speed
 * and started flag, a PositionTracker owned by each instance, and a lastSync time that begins
 * unset.
 */
package unnamed;

import androidx.media3.common.C;

public final class PlaybackClock {
    public final long startTime;
    public final long duration;
    public final long offset;
    public long position;
    public int speed;
    public boolean started;
    public final PositionTracker tracker;
    public long lastSync;
    /**
     * Every time field uses C.TIME_UNSET, which is Long.MIN_VALUE + 1.
     */
    public static final PlaybackClock UNSET = new PlaybackClock(
            C.TIME_UNSET,
            C.TIME_UNSET,
            C.TIME_UNSET,
            C.TIME_UNSET,
            0
    );

    public PlaybackClock(long startTime, long duration, long offset, long position, int syncVersion) {
        this.startTime = startTime;
        this.duration = duration;
        this.offset = offset;
        this.position = position;
        // The syncVersion argument is stored in speed.
        this.speed = syncVersion;
        this.tracker = new PositionTracker();
        this.lastSync = C.TIME_UNSET;
    }


}
