package unnamed;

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
     * Every time field uses -9223372036854775807, which is Long.MIN_VALUE + 1.
     */
    public static final PlaybackClock UNSET = new PlaybackClock(
            -9_223_372_036_854_775_807L,
            -9_223_372_036_854_775_807L,
            -9_223_372_036_854_775_807L,
            -9_223_372_036_854_775_807L,
            0
    );

    public PlaybackClock(long startTime, long duration, long offset, long position, int syncVersion) {
        this.startTime = startTime;
        this.duration = duration;
        this.offset = offset;
        this.position = position;
        // speed holds the syncVersion argument.
        this.speed = syncVersion;
        this.tracker = new PositionTracker();
        // Starts at the same value as the UNSET fields.
        this.lastSync = -9223372036854775807L;
    }


}
