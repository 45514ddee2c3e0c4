/* Stand-in for media3's SubtitleParser, the interface UpdateManager implements. */
package unnamed;

public interface SubtitleParser {
    // parseToLegacySubtitle
    Subtitle l(byte[] data, int offset, int length);

    // parse
    void r(byte[] data, int offset, int length, OutputOptions outputOptions, CuesConsumer output);

    void reset();
}
