/* Stand-in for media3's MatroskaExtractor.Track: only the fields the merged code uses. */
package unnamed;

import androidx.media3.extractor.TrackOutput;

public final class MatroskaTrack {
    // isWebm, name, codecId, number, uid, track type code
    public boolean a;
    public String b;
    public String c;
    public int d;
    public long e;
    public int f;
    // defaultSampleDurationNs, maxBlockAdditionId, blockAddIdType
    public int g;
    public int h;
    public int i;
    // hasContentEncryption, sampleStrippedBytes, cryptoData, codecPrivate
    public boolean j;
    public byte[] k;
    public TrackOutput.CryptoData l;
    public byte[] m;
    // width, height, bitsPerChannel, displayWidth, displayHeight, displayUnit, projectionType
    public int o;
    public int p;
    public int q;
    public int r;
    public int s;
    public int t;
    public int u;
    // projection pose yaw, pitch, roll; projectionData; stereoMode
    public float v;
    public float w;
    public float x;
    public byte[] y;
    public int z;
    // colorSpace, colorTransfer, colorRange, maxContentLuminance, maxFrameAverageLuminance
    public int A;
    public int B;
    public int C;
    public int D;
    public int E;
    // mastering display primaries, white point and luminance
    public float F;
    public float G;
    public float H;
    public float I;
    public float J;
    public float K;
    public float L;
    public float M;
    public float N;
    public float O;
    // blockAddIdExtraData (Dolby Vision configuration)
    public byte[] P;
    // channelCount, audioBitDepth, (S and X are only initialised), sampleRate, codecDelayNs,
    // seekPreRollNs
    public int Q;
    public int R;
    public int S;
    public int T;
    public long U;
    public long V;
    public boolean X;
    // flagForced, flagDefault, language
    public boolean a0;
    public boolean b0;
    public String c0;
    // the track output
    public TrackSink d0;
}
