/* Stand-in for media3's ChunkIndex: sizes, offsets, durations and times of the chunks. */
package unnamed;

public final class s7 {
    public final int[] b;
    public final long[] c;
    public final long[] d;
    public final long[] e;

    public s7(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        b = sizes;
        c = offsets;
        d = durationsUs;
        e = timesUs;
    }
}
