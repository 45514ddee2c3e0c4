package unnamed;

import java.util.Comparator;

/** Orders manifest items by position (kind 0, the only kind). */
public final class ItemComparator implements Comparator<ManifestItem> {
    public final byte kind;

    public ItemComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ManifestItem a, ManifestItem b) {
        return Integer.compare(a.position, b.position);
    }
}
