/* Stand-in for media3's MatroskaExtractor: the fields and helpers the merged EBML callbacks use; no sample output is modelled. */
package unnamed;

import android.util.SparseArray;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;

import java.util.Arrays;

public final class MatroskaExtractor {

    // ExtractorOutput: its seekMap(SeekMap) call is t, the same as OutputTarget.setListener.
    public interface Output extends OutputTarget {
        default void t(SeekMap seekMap) {
            setListener(seekMap);
        }
    }

    public Output p0;
    // varintReader, tracks, blockHeader scratch, seekEntryIdBytes, supplementalData
    public VarintReader b;
    public SparseArray c;
    public ParsableByteArray j;
    public ParsableByteArray l;
    public ParsableByteArray q;
    // seekForCuesEnabled, segmentContentSize, segmentContentPosition, timecodeScale, durationUs,
    // isWebm, current chapter atom, current track
    public boolean e;
    public long s;
    public long t;
    public long u;
    public long w;
    public boolean x;
    public ChapterAtom z;
    public MatroskaTrack A;
    // sentSeekMap, seekEntryId, seekEntryPosition, F, cueTimeUs, cueTrack, cueClusterPosition,
    // cueRelativePosition, seekForCues, cuesContentPosition, O, P, R, clusterTimecodeUs
    public boolean B;
    public int C;
    public long D;
    public boolean F;
    public long G;
    public int H;
    public long I;
    public long J;
    public boolean L;
    public long M;
    public long O;
    public boolean P;
    public boolean R;
    public long S;
    // block state, time, duration, sample index, sample count, sample sizes, track number,
    // track number length, flags, additional id, has reference block, discard padding
    public int U;
    public long V;
    public long W;
    public int X;
    public int Y;
    public int[] Z;
    public int a0;
    public int b0;
    public int c0;
    public int d0;
    public boolean e0;
    public long f0;

    // assertInCues: the cue lists it checks are not modelled
    public void h(int id) throws ParserException {
    }

    // assertInTrackEntry
    public void i(int id) throws ParserException {
        if (A == null) throw ParserException.createForMalformedContainer("Element " + id + " must be in a TrackEntry", null);
    }

    // assertInChapterAtom, returning the chapter atom
    public ChapterAtom l(int id) throws ParserException {
        if (z == null) throw ParserException.createForMalformedContainer("Element " + id + " must be in a ChapterAtom", null);
        return z;
    }

    // scaleTimecodeToUs
    public long p(long timecode) {
        return Util.scaleLargeTimestamp(timecode, u, 1000);
    }

    // readScratch: fills the block header scratch j up to length bytes
    public void n(ReadableInput input, int length) {
        if (j.c >= length) return;
        if (j.a.length < length) j.a = Arrays.copyOf(j.a, Math.max(j.a.length * 2, length));
        input.readFully(j.a, j.c, length - j.c);
        j.c = length;
    }

    // writeSampleData: the sample bytes are skipped, as no track output is modelled
    public int r(ReadableInput input, MatroskaTrack track, int size, boolean isBlockGroup) {
        input.i(size);
        return size;
    }

    // commitSampleToOutput: no track output is modelled
    public void j(MatroskaTrack track, long timeUs, int flags, int size, int offset) {
    }
}
