/* Stand-in for media3's legacy Subtitle: holds the parsed CuesWithTiming (w9) list. */
package unnamed;

import java.util.List;

public final class o20 {
    public final List cues;

    public o20(List cues) {
        this.cues = cues;
    }
}
