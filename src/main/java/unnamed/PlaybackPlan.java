package unnamed;

import java.util.List;

/** The offline plan as saved on the device; bindingScreenId is the screen it was saved for (may be null). */
public final class PlaybackPlan {
    public final String planId;
    public final long revision;
    public final String timeZone;
    public final String baseAssignmentId;
    public final List<OfflineScheduleEntry> entries;
    public final long clockOffsetMs;
    public final String bindingScreenId;

    public PlaybackPlan(String planId, long revision, String timeZone, String baseAssignmentId,
                        List<OfflineScheduleEntry> entries, long clockOffsetMs, String bindingScreenId) {
        this.planId = planId;
        this.revision = revision;
        this.timeZone = timeZone;
        this.baseAssignmentId = baseAssignmentId;
        this.entries = entries;
        this.clockOffsetMs = clockOffsetMs;
        this.bindingScreenId = bindingScreenId;
    }
}
