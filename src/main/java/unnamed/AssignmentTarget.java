package unnamed;

import java.util.List;

/** One assignment as the server's manifest describes it; items are sorted by position. */
public final class AssignmentTarget {
    public final String assignmentId;
    public final long generation;
    public final int rotationDegrees;
    public final List<ManifestItem> items;

    public AssignmentTarget(String assignmentId, long generation, int rotationDegrees, List<ManifestItem> items) {
        this.assignmentId = assignmentId;
        this.generation = generation;
        this.rotationDegrees = rotationDegrees;
        this.items = items;
    }
}
