/* Stand-in for media3's SubtitleParser, the interface UpdateManager implements. */
package unnamed;

public interface w20 {
    // parseToLegacySubtitle
    o20 l(byte[] data, int offset, int length);

    // parse
    void r(byte[] data, int offset, int length, v20 outputOptions, h9 output);

    void reset();
}
