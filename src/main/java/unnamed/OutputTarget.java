/*
 * Declares getting a TrackSink by track and group index, release, and setting a SeekMap listener,
 * plus a shared StubInstance constant.
 */
package unnamed;

import androidx.media3.extractor.SeekMap;

public interface OutputTarget
{
	public static final StubInstance FORMAT = new StubInstance((byte)17, false);

	void release();

	TrackSink acquire(int trackIndex, int groupIndex);

	void setListener(SeekMap listener);
}
