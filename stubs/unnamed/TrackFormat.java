/* Stand-in for media3's Format (also named zh): only the fields the merged code reads. */
package unnamed;

public class TrackFormat {
    // label
    public String b;
    // language
    public String d;
    // roleFlags
    public int f;
}
