/* Stand-in for media3's SeekMap.Unseekable: only its constructor is used. */
package unnamed;

public final class v4 implements PositionMap {

    public v4(long durationUs) {
    }
}
