/* Stand-in for media3's PgsParser.CueBuilder: only the fields the merged code uses. */
package unnamed;

public final class CueBuilder {
    // bitmap data, palette, palette set
    public ParsableByteArray a;
    public int[] b;
    public boolean c;
    // plane width and height, bitmap x and y, bitmap width and height
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
}
