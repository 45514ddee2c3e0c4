/* Stand-in for media3's legacy Subtitle: holds the parsed CuesWithTiming list. */
package unnamed;

import java.util.List;

public final class Subtitle {
    public final List cues;

    public Subtitle(List cues) {
        this.cues = cues;
    }
}
