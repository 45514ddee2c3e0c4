/*
 * Holds one device state report as fixed, final fields; the constructor only stores its arguments
 * and checks or defaults nothing.
 */
package unnamed;

/** Body of POST device/state. Nullable fields are left out of the request when null. */
public final class DeviceStateReport {
    /**
     * The primitive sequence is always sent; the boxed fields (Integer, Long, Boolean) and the
     * strings are the ones that may be null and so be dropped from the request.
     */
    public final long reportSequence;
    public final String playerStatus;
    public final String activeAssignmentId;
    public final String downloadingAssignmentId;
    /**
     * ContentStore tracks download progress as a whole percentage from 0 to 100, or null when
     * nothing is downloading.
     */
    public final Integer downloadProgress;
    public final Long freeBytes;
    public final String errorCode;
    public final String errorMessage;
    public final String schedulePlanId;
    public final Long schedulePlanRevision;
    public final Boolean scheduleReady;

    public DeviceStateReport(long reportSequence, String playerStatus, String activeAssignmentId, String downloadingAssignmentId,
                             Integer downloadProgress, Long freeBytes, String errorCode, String errorMessage,
                             String schedulePlanId, Long schedulePlanRevision, Boolean scheduleReady) {
        this.reportSequence = reportSequence;
        this.playerStatus = playerStatus;
        this.activeAssignmentId = activeAssignmentId;
        this.downloadingAssignmentId = downloadingAssignmentId;
        this.downloadProgress = downloadProgress;
        this.freeBytes = freeBytes;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.schedulePlanId = schedulePlanId;
        this.schedulePlanRevision = schedulePlanRevision;
        this.scheduleReady = scheduleReady;
    }
}
