/*
 * Holds a creation time, a modification time and a timescale as an immutable value. Equality and
 * hashing use all three fields. It supplies no format and no bytes, and adds nothing to a metadata
 * builder.
 */
package unnamed;

import androidx.media3.common.Format;

public final class MetadataTimestamp implements MetadataItem {
    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    public MetadataTimestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    /**
     * Always null, since this item carries no format.
     */
    @Override
    public final Format getFormat() {
        return null;
    }

    @Override
    public final void populateMetadata(MetadataBuilder builder) {
    }

    @Override
    public final byte[] getMetadataBytes() {
        return null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MetadataTimestamp)) {
            return false;
        }
        MetadataTimestamp metadataTimestamp = (MetadataTimestamp) obj;
        return this.creationTime == metadataTimestamp.creationTime && this.modificationTime == metadataTimestamp.modificationTime && this.timescale == metadataTimestamp.timescale;
    }

    public final int hashCode() {
        // Standard 31-multiplier combination seeded with 17 (527 = 17 * 31), folding creation,
        // then modification, then timescale.
        return JsonUtils.hashLong(this.timescale) + ((JsonUtils.hashLong(this.modificationTime) + ((JsonUtils.hashLong(this.creationTime) + 527) * 31)) * 31);
    }

    public final String toString() {
        return "Mp4Timestamp: creation time=" + this.creationTime + ", modification time=" + this.modificationTime + ", timescale=" + this.timescale;
    }
}
