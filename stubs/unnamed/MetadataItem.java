/* Stand-in for media3's Metadata.Entry; getTrack/getData/onEvent are the same three roles under other names. */
package unnamed;

import androidx.media3.common.Format;

public interface MetadataItem {
    default Format getFormat() { return null; }
    default byte[] getMetadataBytes() { return null; }
    default void populateMetadata(MetadataBuilder builder) {}

    default Format getTrack() { return getFormat(); }
    default byte[] getData() { return getMetadataBytes(); }
    default void onEvent(MetadataBuilder builder) { populateMetadata(builder); }
}
