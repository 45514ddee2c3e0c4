/* Stand-in for media3's Tracks: the list of track groups. */
package unnamed;

import java.util.List;

public final class TrackSetList {
    public final List items;

    public TrackSetList(List items) {
        this.items = items;
    }
}
