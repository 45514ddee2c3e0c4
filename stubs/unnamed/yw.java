/* Stand-in for media3's SubtitleParser.parseToLegacySubtitle default body. */
package unnamed;

import java.util.ArrayList;

public final class yw {

    public static o20 a(w20 parser, byte[] data, int offset, int length) {
        ArrayList cues = new ArrayList();
        parser.r(data, offset, length, new v20(), cues::add);
        return new o20(cues);
    }
}
