package unnamed;

import java.util.List;

/**
 * Offline schedule sent with the assignment: entries say which assignment plays when, read in
 * timeZone; assignments are the manifests they refer to. serverClockOffsetMs is server clock minus
 * device clock.
 */
public final class OfflineSchedule {
    public final String planId;
    public final long revision;
    public final String timeZone;
    public final String baseAssignmentId;
    public final List<OfflineScheduleEntry> entries;
    public final List<AssignmentTarget> assignments;
    public final long serverClockOffsetMs;

    public OfflineSchedule(String planId, long revision, String timeZone, String baseAssignmentId,
                           List<OfflineScheduleEntry> entries, List<AssignmentTarget> assignments, long serverClockOffsetMs) {
        this.planId = planId;
        this.revision = revision;
        this.timeZone = timeZone;
        this.baseAssignmentId = baseAssignmentId;
        this.entries = entries;
        this.assignments = assignments;
        this.serverClockOffsetMs = serverClockOffsetMs;
    }
}
