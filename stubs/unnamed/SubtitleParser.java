/* Stand-in for media3's SubtitleParser, the interface UpdateManager implements. */
package unnamed;

public interface SubtitleParser {
    Subtitle parseToLegacySubtitle(byte[] data, int offset, int length);

    void parse(byte[] data, int offset, int length, OutputOptions outputOptions, CuesConsumer output);

    void reset();
}
