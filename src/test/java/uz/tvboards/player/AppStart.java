/*
 * Drives the app under Robolectric as a phone or a TV, chosen by the device system property, and
 * prints each screen's visible texts with a PNG of the window. The phone path launches
 * LauncherActivity, rebuilds the activity it asked for as MobileHomeActivity and shows any
 * install-permission dialog. The TV path depends on startServer having set the static server
 * first. It pairs the screen through that server, assigns content, follows playback and a timed
 * schedule, then pauses and stops the activity. printScreen and printTexts serve both paths.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start: Robolectric is its host here. Run with
 * {@code mvn -B -q test -Dtest=AppStart -Ddevice=phone} (or {@code -Ddevice=tv}); it launches
 * LauncherActivity as that device and prints what the screen shows, with a PNG of the window.
 * Not part of the test run (surefire excludes it unless named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Set only when device is tv; the phone path never reads it, so it stays null there.
     */
    static standin.DeviceApiServer server;

    /** Before the app is built, so that its diagnostics client, made with the app, uses the server too. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Any value other than tv, including an unset property, selects the phone path, which
        // needs no server.
        if (!"tv".equals(System.getProperty("device"))) return;
        server = new standin.DeviceApiServer();
        server.useForApp();
    }

    @Test
    public void start() throws Exception {
        // Same test as in startServer, so the TV path always runs with server already set.
        if ("tv".equals(System.getProperty("device"))) {
            startTv();
        } else {
            startPhone();
        }
    }

    private void startPhone() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Robolectric records startActivity instead of performing it, so the next screen is built
        // by hand from the recorded intent.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        System.out.println("LauncherActivity started " + next.getComponent().getShortClassName());
        // MobileHomeActivity is built whatever class the intent names, so the printed short class
        // name is the only sign of what the launcher chose.
        Activity home = Robolectric.buildActivity(MobileHomeActivity.class, next).setup().get();
        printScreen("phone-home", home);
        // The dialog has its own window, so its texts are not under the activity's decor view and
        // are printed separately; the null and isShowing checks cover the case where no prompt is
        // up.
        android.app.Dialog prompt = ((MobileHomeActivity) home).permissionDialog;
        if (prompt != null && prompt.isShowing()) {
            System.out.println("  over it, the install-permission prompt:");
            printTexts(prompt.getWindow().getDecorView(), "    ");
        }
    }

    /**
     * The TV: the stand-in server on 127.0.0.1, LauncherActivity on a leanback device, the pairing
     * code confirmed as the cabinet would, a folder with an image and a video assigned, and the
     * items played in turn, then an offline schedule that plays another folder for 20 s, printing
     * the screen at each step.
     */
    private void startTv() throws Exception {
        TvDevice.prepare();
        System.out.println("Stand-in device API server on " + server.root);
        // Declared before LauncherActivity is built, so the launcher runs on a device that reports
        // leanback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        System.out.println("LauncherActivity started " + next.getComponent().getShortClassName());
        // The controller is kept, unlike on the phone path, because the closing pause, stop and
        // destroy go through it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity tv = screen.get();
        TvDevice.attachDisplay(tv);
        // One matcher is reset against the current status text on every poll. Once the wait ends,
        // its last find still holds the digits, so group(1) is read later without matching again.
        Matcher code = Pattern.compile("Код подключения: (\\d+)").matcher("");
        TvDevice.await(tv, () -> code.reset(tv.statusText.getText()).find());
        printScreen("tv-code", tv);

        // The folder's name doubles as the content id: activeContentId is compared with it in the
        // waits below.
        File folder = Files.createTempDirectory("hall").toFile();
        Files.copy(new File("src/test/media/image.png").toPath(), new File(folder, "1-image.png").toPath());
        Files.copy(new File("src/test/media/video.mp4").toPath(), new File(folder, "2-video.mp4").toPath());
        // Confirming the code returns the screen id that every later assignment and schedule is
        // addressed to.
        String screenId = server.confirm(code.group(1), "Холл, 1 этаж");
        server.assign(screenId, folder);
        System.out.println("Cabinet: code " + code.group(1) + " confirmed as " + screenId + ", folder " + folder.getName() + " (1-image.png, 2-video.mp4) assigned");
        TvDevice.await(tv, () -> tv.statusText.getText().toString().startsWith("Экран:"));
        printScreen("tv-paired", tv);

        // Requiring both the image view and the folder's content id ties the first printed item to
        // the assigned folder.
        TvDevice.await(tv, () -> tv.preview.imageView.getVisibility() == View.VISIBLE && folder.getName().equals(tv.playbackState.activeContentId));
        System.out.println("  image view: " + folder.getName() + " item " + tv.preview.currentIndex + " (1-image.png), content active");
        printScreen("tv-item-1-image", tv);
        TvDevice.await(tv, () -> tv.preview.player.isPlaying());
        System.out.println("  player: playing " + tv.preview.player.getCurrentMediaItem().mediaId + " (" + tv.preview.player.getDuration() + " ms)");
        printScreen("tv-item-2-video", tv);
        // Returning to the image view after the video means the list wrapped round to its first
        // item.
        TvDevice.await(tv, () -> tv.preview.imageView.getVisibility() == View.VISIBLE);
        System.out.println("  the video ended; the list starts over with item " + tv.preview.currentIndex);
        printScreen("tv-item-1-image-again", tv);

        File promo = Files.createTempDirectory("promo").toFile();
        Files.copy(new File("src/test/media/image.png").toPath(), new File(promo, "1-image.png").toPath());
        // Nanoseconds are dropped so the window is in whole seconds, e.g. 10:15:03 to 10:15:23
        // Tashkent time, and the printed bounds match what the server is sent.
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Tashkent")).withNano(0);
        server.schedule(screenId, promo, now, now.plusSeconds(20));
        System.out.println("Cabinet: offline schedule for " + screenId + ": folder " + promo.getName() + " from " + now + " to " + now.plusSeconds(20)
                + " (Asia/Tashkent), else the base " + folder.getName());
        // The entry is bracketed by two waits: the promo folder becoming active, then the base
        // folder returning once the 20 s are over.
        TvDevice.await(tv, () -> promo.getName().equals(tv.playbackState.activeContentId));
        System.out.println("  by the schedule: " + promo.getName() + " active (plan " + tv.plan.planId + " revision " + tv.plan.revision + ")");
        printScreen("tv-schedule-entry", tv);
        TvDevice.await(tv, () -> folder.getName().equals(tv.playbackState.activeContentId));
        System.out.println("  the entry ended at " + now.plusSeconds(20) + ": the base " + folder.getName() + " active again");
        printScreen("tv-schedule-base", tv);
        System.out.println("State reports received by the server:");
        for (Object state : server.states) System.out.println("  " + state);
        // The pause goes through the controller, and the next wait looks for an app_paused
        // diagnostic; stop, destroy and the server shutdown follow only after it arrives.
        screen.pause();
        TvDevice.await(tv, () -> server.diagnostics.stream().anyMatch(e -> e.optString("code").equals("app_paused")));
        System.out.print("Diagnostics received by the server:");
        server.diagnostics.forEach(e -> System.out.print(" " + e.optString("code")));
        System.out.println();
        screen.stop().destroy();
        server.stop();
    }

    /** Prints the texts the window shows and saves a PNG of it under target/. */
    static void printScreen(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + ": " + activity.getClass().getSimpleName() + " ===");
        printTexts(root, "  ");
        // Measuring and laying out at exactly 1280 by 720 gives the decor view a definite size
        // before draw; the bitmap matches that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist, as it does
        // under a Maven run.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (window saved as " + png.getPath() + ")");
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited;
        // GONE and INVISIBLE are treated alike.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Every depth uses the same indent, so the output is a flat list
        // in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
