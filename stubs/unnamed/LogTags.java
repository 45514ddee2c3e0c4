/* Stand-in for media3's Util: its log tag, the only member the merged code reads. */
package unnamed;

public final class LogTags {
    public static final String TAG = "Util";
}
