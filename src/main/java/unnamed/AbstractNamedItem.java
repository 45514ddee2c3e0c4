/*
 * Base for metadata items that carry only display text: they expose no track format or data (both
 * null), ignore events, and print as their text.
 */
package unnamed;

import androidx.media3.common.Format;

public abstract class AbstractNamedItem implements MetadataItem {
    public final String text;
    public AbstractNamedItem(String name) { text = name; }
    @Override public final Format getTrack() { return null; }
    @Override public final byte[] getData() { return null; }
    @Override public void onEvent(MetadataBuilder event) {}
    @Override
    public String toString() { return text; }
}
