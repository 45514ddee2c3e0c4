/*
 * Bundles one track set, picked from a list by group index, with a track index and a support
 * string.
 */
package unnamed;

public final class MediaItemInfo {
    public final TrackSet item;
    public final int group;
    public final String trackData;

    public MediaItemInfo(TrackSetList trackGroups, int groupIndex, int trackIndex, String adaptiveSupport) {
        this.item = (TrackSet) trackGroups.items.get(groupIndex);
        this.group = trackIndex;
        this.trackData = adaptiveSupport;
    }
}
