/* Stand-in for media3's ExtractorOutput.PLACEHOLDER (kind 17): every call is unsupported. */
package unnamed;

import androidx.media3.extractor.SeekMap;

public final class StubInstance implements OutputTarget {
    /**
     * Arguments are ignored; media3's placeholder is one shared constant.
     */
    public StubInstance(byte kind, boolean flag) {
    }

    @Override
    public void release() {
        throw new UnsupportedOperationException();
    }

    @Override
    public TrackSink acquire(int trackIndex, int groupIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setListener(SeekMap listener) {
        throw new UnsupportedOperationException();
    }
}
