/* Stand-in for media3's SubtitleParser.parseToLegacySubtitle default body. */
package unnamed;

import java.util.ArrayList;

public final class SubtitleParserDefaults {

    public static Subtitle parseToLegacySubtitle(SubtitleParser parser, byte[] data, int offset, int length) {
        ArrayList cues = new ArrayList();
        parser.parse(data, offset, length, new OutputOptions(), cues::add);
        // Media3 wraps the list in a CuesWithTimingSubtitle instead.
        return new Subtitle(cues);
    }
}
