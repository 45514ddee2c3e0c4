package uz.tvboards.player;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.view.Surface;

import org.junit.Assert;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.security.Security;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The TV's own parts that the JVM lacks (its key store, an H.264 decoder, a display surface), and a
 * wait that lets the screen's main looper and player run while the worker threads do their part.
 */
final class TvDevice {
    static void prepare() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new standin.MemoryKeyStore());
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileHigh;
        level.level = CodecProfileLevel.AVCLevel62;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("tv.avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder("tv.avc.decoder", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /** Robolectric's SurfaceView never creates its surface, so the screen's player gets one. */
    static void attachDisplay(MainActivity tv) {
        tv.preview.player.setVideoSurface(new Surface(new SurfaceTexture(false)));
    }

    static void await(MainActivity tv, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) Assert.fail("timed out; the screen shows: " + tv.statusText.getText());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
