package unnamed;

import java.util.ArrayList;

/** A downloaded assignment: its id, the rotation to show it at and its items in order. */
public final class Playlist {
    public final String id;
    public final int rotation;
    public final ArrayList<PlaylistItem> items;

    public Playlist(String id, int rotation, ArrayList<PlaylistItem> items) {
        this.id = id;
        this.rotation = rotation;
        this.items = items;
    }
}
