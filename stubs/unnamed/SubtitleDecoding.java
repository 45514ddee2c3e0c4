/* Stand-in for an R8 outline of one hashCode step in media3's metadata frames. */
package unnamed;

public final class SubtitleDecoding {
    public static int combineHash(int base, int multiplier, String value) {
        return (base + value.hashCode()) * multiplier;
    }
}
