/* Stand-in for media3's Metadata.Entry; getTrack/getData/onEvent are the same three roles under other names. */
package unnamed;

public interface MetadataItem {
    default TrackFormat getFormat() { return null; }
    default byte[] getMetadataBytes() { return null; }
    default void populateMetadata(MetadataBuilder builder) {}

    default TrackFormat getTrack() { return getFormat(); }
    default byte[] getData() { return getMetadataBytes(); }
    default void onEvent(MetadataBuilder builder) { populateMetadata(builder); }
}
