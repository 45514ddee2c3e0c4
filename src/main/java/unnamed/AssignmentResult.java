package unnamed;

/** Result of GET device/assignment: the current target (may be null), the refresh interval and the offline schedule (may be null). */
public final class AssignmentResult {
    public final AssignmentTarget target;
    public final int refreshAfterSeconds;
    public final OfflineSchedule schedule;

    public AssignmentResult(AssignmentTarget target, int refreshAfterSeconds, OfflineSchedule schedule) {
        this.target = target;
        this.refreshAfterSeconds = refreshAfterSeconds;
        this.schedule = schedule;
    }
}
