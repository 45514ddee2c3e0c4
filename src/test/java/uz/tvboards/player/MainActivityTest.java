/*
 * Runs MainActivity against a local DeviceApiServer and drives it through pairing, playback, error
 * retry, state reports and schedules. Each test gets a fresh server and a temporary "hall" folder.
 * Media copied into that folder becomes the content assigned to the screen, and the folder name is
 * its content id. A test launches the activity, reads the status text, or has the server confirm
 * the shown code, then waits with TvDevice.await for the state it expects. tearDown destroys any
 * launched activity before stopping the server.
 */
package uz.tvboards.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AtomicFile;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.DeviceApiServer;
import unnamed.AssignmentTarget;
import unnamed.ContentStore;
import unnamed.ManifestItem;
import unnamed.PlayerStateStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private DeviceApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity tv;
    private File folder;

    @Before
    public void setUp() throws Exception {
        TvDevice.prepare();
        server = new DeviceApiServer();
        server.useForApp();
        // The folder's name, "hall", is the content id the later checks compare against.
        folder = temp.newFolder("hall");
    }

    @After
    public void tearDown() {
        // controller stays null in tests that never launch the activity.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private String screen() {
        return tv.statusText.getText().toString();
    }

    private void await(BooleanSupplier condition) throws Exception {
        TvDevice.await(tv, condition);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tv = controller.get();
        TvDevice.attachDisplay(tv);
    }

    private String awaitCode() throws Exception {
        // One matcher is reset against each new screen text. After await returns, group(1) holds
        // the digits found by the last successful find.
        Matcher code = Pattern.compile("Код подключения: (\\d+)").matcher("");
        await(() -> code.reset(screen()).find());
        return code.group(1);
    }

    /** Launches the screen, confirms its code as the cabinet would and assigns the folder if filled. */
    private void pair() throws Exception {
        launch();
        String id = server.confirm(awaitCode(), "Холл");
        // Only a folder with files is assigned. An empty one leaves the screen paired with nothing
        // to play.
        if (folder.list().length > 0) server.assign(id, folder);
        await(() -> screen().startsWith("Экран: Холл"));
    }

    private void put(String media, String name) throws Exception {
        // Copies a fixture from src/test/media under the given name, replacing an earlier copy so
        // a test can swap a bad file for a good one.
        Files.copy(new File("src/test/media", media).toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void pairingShowsCodeThenStoresTokenAndShowsScreenName() throws Exception {
        pair();
        String token = tv.store.decryptString("device_token");
        assertNotNull(token);
        // Once paired, no pending pairing is left in the store.
        assertNull(tv.store.loadPendingPairing());
        // A restarted screen keeps its token and asks for no new code.
        controller.pause().stop().destroy();
        launch();
        await(() -> screen().startsWith("Экран: Холл"));
        assertEquals(token, tv.store.decryptString("device_token"));
        // The restart reused the stored token, so the server saw only the one pairing.
        assertEquals(1, server.pairings.size());
    }

    @Test
    public void assignedImageAndVideoArePlayedInTurn() throws Exception {
        put("image.png", "1.png");
        put("video.mp4", "2.mp4");
        pair();
        // The image shows first. Then the video plays with the image hidden, and after it the
        // image returns at index 0, so the list wraps around.
        await(() -> tv.preview.imageView.getVisibility() == View.VISIBLE);
        await(() -> folder.getName().equals(tv.playbackState.activeContentId));
        await(() -> tv.preview.playerView.getVisibility() == View.VISIBLE && tv.preview.player.isPlaying());
        assertEquals(View.GONE, tv.preview.imageView.getVisibility());
        await(() -> tv.preview.imageView.getVisibility() == View.VISIBLE);
        assertEquals(0, tv.preview.currentIndex);
    }

    @Test
    public void undecodableImageIsReportedAndRetried() throws Exception {
        // Makes BitmapFactory reject the garbage bytes, so decoding really fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(new File(folder, "1.png").toPath(), "not an image".getBytes());
        pair();
        await(() -> "image_decode_failed".equals(tv.playbackState.errorMessage));
        assertTrue(screen(), screen().contains("Повтор через 5 с"));
        await(() -> server.states.stream().anyMatch(s -> "image_decode_failed".equals(s.optString("errorCode"))));
        // Replacing the file with a real image lets the next retry succeed without pairing again,
        // and the error is cleared.
        put("image.png", "1.png");
        await(() -> folder.getName().equals(tv.playbackState.activeContentId));
        assertNull(tv.playbackState.errorMessage);
    }

    @Test
    public void stateIsReportedInSequence() throws Exception {
        put("image.png", "1.png");
        pair();
        await(() -> server.states.stream().anyMatch(s -> "playing".equals(s.optString("playerStatus"))));
        JSONObject playing = server.states.get(server.states.size() - 1);
        assertEquals(folder.getName(), playing.getString("activeAssignmentId"));
        assertTrue(playing.getLong("freeBytes") > 0);
        // Report numbers start at 1 and rise by exactly one per report.
        for (int i = 0; i < server.states.size(); i++) assertEquals(i + 1, server.states.get(i).getLong("reportSequence"));
    }

    @Test
    public void expiredOrUnknownPairingStartsOver() throws Exception {
        // A 1 s lifetime expires the first pairing, so the screen requests a new one. The lifetime
        // is lengthened before the second, so only the first expires.
        server.pairingLifetimeMs = 1_000;
        launch();
        awaitCode();
        String first = tv.store.loadPendingPairing().id;
        server.pairingLifetimeMs = 600_000;
        await(() -> !first.equals(tv.store.loadPendingPairing().id));
        String second = tv.store.loadPendingPairing().id;
        synchronized (server) {
            // Forgetting all pairings makes the server not know the second id, which also starts
            // pairing over.
            server.pairings.clear();
        }
        await(() -> tv.store.loadPendingPairing() != null && !second.equals(tv.store.loadPendingPairing().id));
    }

    @Test
    public void downloadOfWrongHashOrSizeIsRejected() throws Exception {
        put("image.png", "1.png");
        server.assign("screen-1", folder);
        File file = new File(folder, "1.png");
        String sha = DeviceApiServer.sha256(Files.readAllBytes(file.toPath()));
        ContentStore store = new ContentStore(temp.newFolder("content"));
        // Swapping every occurrence of the first hex digit for a or b changes the hash. The three
        // cases are a wrong hash, a size one byte too large, and both correct.
        String[] hashes = {sha.replace(sha.charAt(0), sha.charAt(0) == 'a' ? 'b' : 'a'), sha, sha};
        long[] sizes = {file.length(), file.length() + 1, file.length()};
        for (int i = 0; i < 3; i++) {
            ManifestItem item = new ManifestItem(0, "m", "1.png", "image", "image/png", sizes[i], hashes[i], null, server.root + "/files/" + folder.getName() + "/1.png");
            try {
                store.download(new AssignmentTarget(folder.getName(), 1, 0, List.of(item)));
                assertEquals(2, i);
            } catch (IOException e) {
                assertTrue(i < 2);
            }
            // Only the third download stores the file, under content/hall/ named by its hash. The
            // failed cases leave no file there.
            assertEquals(i == 2, new File(store.root, folder.getName() + "/" + sha).isFile());
        }
    }

    /** The hall folder (an image) as the base, and a promo folder due from three hours ago for four hours. */
    private void schedulePromo() throws Exception {
        put("image.png", "1.png");
        File promo = temp.newFolder("promo");
        Files.copy(new File(folder, "1.png").toPath(), new File(promo, "1.png").toPath());
        // The times are taken in the Asia/Tashkent zone, and the schedule window runs from three
        // hours ago to one hour ahead.
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Tashkent"));
        server.schedule("screen-1", promo, now.minusHours(3), now.plusHours(1));
        pair();
        await(() -> "promo".equals(tv.playbackState.activeContentId));
    }

    @Test
    public void scheduleSwitchesByTheServersClockAndIsReported() throws Exception {
        schedulePromo();
        await(() -> server.states.stream().anyMatch(s -> "promo".equals(s.optString("activeAssignmentId"))));
        JSONObject state = server.states.stream().filter(s -> "promo".equals(s.optString("activeAssignmentId"))).findFirst().get();
        // The report carries the plan id, revision 1 and a ready schedule.
        assertEquals("plan-screen-1 1 true", state.getString("schedulePlanId") + " " + state.get("schedulePlanRevision") + " " + state.get("scheduleReady"));
        // Two hours on by the server's clock the entry has ended and the base plays.
        server.clockAheadMs = 7_200_000L;
        await(() -> "hall".equals(tv.playbackState.activeContentId));
    }

    @Test
    public void storedPlanIsFollowedWithServerDownUnlessItFailsItsChecks() throws Exception {
        schedulePromo();
        // With the server down, every poll fails and only the plan saved in offline_plan.json can
        // decide what plays.
        server.stop();
        AtomicFile file = new AtomicFile(new File(tv.getFilesDir(), "offline_plan.json"));
        JSONObject plan = new JSONObject(new String(file.readFully()));
        // Two hours on by the server's clock the entry has ended and the base is due. A bad revision,
        // another zone or another screen's plan is not followed; the plan as saved (renamed) is.
        plan.put("clockOffsetMs", plan.getLong("clockOffsetMs") + 7_200_000L);
        // Revision 0, another time zone and another screen's id each make the plan rejected, so
        // nothing is shown. Only the renamed plan is followed, and it shows the hall base.
        Object[][] changes = {{"revision", 0}, {"timeZone", "Europe/Moscow"}, {"bindingScreenId", "screen-2"}, {"planId", "p"}};
        for (Object[] change : changes) {
            controller.pause().stop().destroy();
            // Waits for the old activity's worker to finish before the plan file is rewritten
            // under it.
            tv.worker.awaitTermination(10, TimeUnit.SECONDS);
            // AtomicFile writes to a temporary file and swaps it in on finishWrite, so the
            // relaunched activity reads the whole plan.
            FileOutputStream out = file.startWrite();
            out.write(new JSONObject(plan.toString()).put((String) change[0], change[1]).toString().getBytes());
            file.finishWrite(out);
            launch();
            // The first poll fails, and the plan decides what the screen shows.
            tv.worker.submit(() -> null).get();
            assertEquals(change == changes[3] ? "hall:1" : null, tv.shownKey);
        }
    }

    @Test
    public void reportSequenceSurvivesRestartAndWrapsToOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Each new store reads the saved counter, so the second store continues at 2.
        assertEquals(1, new PlayerStateStore(activity).nextReportSequence());
        assertEquals(2, new PlayerStateStore(activity).nextReportSequence());
        // At Long.MAX_VALUE the next number wraps to 1 instead of overflowing to a negative value.
        activity.getSharedPreferences("player_state", 0).edit().putLong("report_sequence", Long.MAX_VALUE).commit();
        assertEquals(1, new PlayerStateStore(activity).nextReportSequence());
    }
}
