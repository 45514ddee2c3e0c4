/* Stand-in for media3's MediaMetadata.Builder. */
package unnamed;

public final class MetadataBuilder {
}
