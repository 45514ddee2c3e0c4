package unnamed;

/**
 * A metadata item carrying only a name. It has no track and no data, and ignores events.
 */
public abstract class AbstractNamedItem implements MetadataItem {
    public final String text;
    public AbstractNamedItem(String name) { text = name; }
    @Override public final TrackFormat getTrack() { return null; }
    @Override public final byte[] getData() { return null; }
    @Override public void onEvent(MetadataBuilder event) {}
    @Override
    public String toString() { return text; }
}
