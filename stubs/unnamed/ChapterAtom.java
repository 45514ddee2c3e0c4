/* Stand-in for the Matroska extractor's chapter-atom holder: only the fields the merged code uses. */
package unnamed;

public final class ChapterAtom {
    // chapter uid
    public long a;
    // start and end time
    public long b;
    public long c;
    // hidden flag
    public boolean d;
    // chapter track number
    public long e;
    // chapter string and its language
    public String h;
    public String i;
}
