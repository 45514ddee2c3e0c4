package unnamed;

import java.time.LocalDateTime;

/**
 * One schedule entry: assignmentId plays from start (inclusive) to end (exclusive), both local
 * date-times read in the plan's time zone. JSON form:
 * {"id":"e1","assignmentId":"a1","start":"2025-06-01T09:00","end":"2025-06-01T18:00"}.
 */
public final class OfflineScheduleEntry {
    public final String id;
    public final String assignmentId;
    public final LocalDateTime start;
    public final LocalDateTime end;

    public OfflineScheduleEntry(String id, String assignmentId, LocalDateTime start, LocalDateTime end) {
        this.id = id;
        this.assignmentId = assignmentId;
        this.start = start;
        this.end = end;
    }
}
