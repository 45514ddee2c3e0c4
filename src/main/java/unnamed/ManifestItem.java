/*
 * Holds one manifest item's fields exactly as given, with no checks; ItemComparator sorts items by
 * position.
 */
package unnamed;

/** One media item of an assignment manifest. displayDurationSeconds is null when not set. */
public final class ManifestItem {
    public final int position;
    public final String mediaObjectId;
    public final String name;
    public final String kind;
    public final String mimeType;
    /**
     * A long, so item sizes above 2 GiB still fit.
     */
    public final long byteSize;
    /**
     * Hash text as received; nothing here checks its length or form.
     */
    public final String sha256;
    /**
     * Boxed Integer, so an absent duration can be told apart from zero.
     */
    public final Integer displayDurationSeconds;
    public final String downloadUrl;

    public ManifestItem(int position, String mediaObjectId, String name, String kind, String mimeType, long byteSize,
                        String sha256, Integer displayDurationSeconds, String downloadUrl) {
        this.position = position;
        this.mediaObjectId = mediaObjectId;
        this.name = name;
        this.kind = kind;
        this.mimeType = mimeType;
        this.byteSize = byteSize;
        this.sha256 = sha256;
        this.displayDurationSeconds = displayDurationSeconds;
        this.downloadUrl = downloadUrl;
    }
}
