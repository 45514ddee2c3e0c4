/*
 * Tests DiagnosticsLogger end to end against a local DeviceApiServer shared by the whole class.
 * The logger writes events to a journal file under a header naming the token scope, drops repeats
 * and reloads the journal after a restart. It uploads through the server, keeping refused events
 * and backing off after failures. Tests wait for the logger's worker with drain, read the journal
 * and the server under their locks, and move Robolectric's frozen device clock by hand. The
 * server's lists are cleared before each test, so every test sees only its own uploads.
 */
package uz.tvboards.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import standin.DeviceApiServer;
import unnamed.ContentHandler;
import unnamed.DeviceApiClient;
import unnamed.DiagnosticEvent;
import unnamed.DiagnosticsLogger;
import unnamed.FileUtils;
import unnamed.PlayerStateStore;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    static DeviceApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new DeviceApiServer();
        server.useForApp();
        // Encrypted token storage needs an AndroidKeyStore provider, and a plain JVM has none.
        // MemoryKeyStore is registered under that name only when no such provider exists yet.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new standin.MemoryKeyStore());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("tvboards.api.root");
    }

    @Before
    public void clearServer() {
        // The server object is the lock its lists are read and cleared under, here and in
        // serverCodes.
        synchronized (server) {
            server.diagnostics.clear();
            server.refusedCodes.clear();
        }
    }

    static TvBoardsApplication app() {
        return (TvBoardsApplication) RuntimeEnvironment.getApplication();
    }

    static void drain(DiagnosticsLogger logger) throws Exception {
        // Waits up to 5 seconds for an empty task on the logger's worker. Tasks queued earlier are
        // taken first, so their journal writes have run by then. A stall throws TimeoutException.
        logger.worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    static List<String> codes(DiagnosticsLogger logger) {
        List<String> codes = new ArrayList<>();
        // Copies the codes while holding the store's lock, so the worker can't change entries
        // during the loop.
        synchronized (logger.store) {
            for (Object e : (List<?>) logger.store.entries) codes.add(((DiagnosticEvent) e).code);
        }
        return codes;
    }

    static List<String> serverCodes() {
        List<String> codes = new ArrayList<>();
        synchronized (server) {
            for (JSONObject e : server.diagnostics) codes.add(e.optString("code"));
        }
        return codes;
    }

    /** Waits while the device clock runs (Robolectric's stands still), so throttled uploads retry. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms of real time and moves the device clock 500 ms each round, so 10
        // rounds give 5 s of device time for throttled retries. After 40 s of real time it fails
        // and lists what the server received.
        for (long end = System.currentTimeMillis() + 40_000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) fail("timed out; server has " + serverCodes());
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        }
    }

    static String header(String token) throws Exception {
        // The journal's first line is "scope", a tab, then the SHA-256 of the token. The token
        // itself never appears in the file.
        return "scope\t" + DeviceApiServer.sha256(token.getBytes(StandardCharsets.UTF_8));
    }

    static String firstLine() throws IOException {
        return FileUtils.readLines(new File(app().getFilesDir(), "diagnostics/events"), StandardCharsets.UTF_8).get(0);
    }

    @Test
    public void pairedMainActivityUploadsItsEvents() throws Exception {
        server.screens.put(DeviceApiServer.sha256("token-main".getBytes(StandardCharsets.UTF_8)), new String[]{"screen-main", "Зал"});
        // A stored encrypted token means MainActivity starts already paired, with the screen
        // registered above under that token's hash.
        new PlayerStateStore(app().getSharedPreferences("player_state", 0)).encryptAndStore("device_token", "token-main");
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> serverCodes().contains("app_started"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        activity.pause();
        waitFor(() -> serverCodes().contains("app_paused"));
        activity.stop().destroy();
        // Stops the application logger's scheduler, so its periodic uploads don't go on into later
        // tests.
        app().appComponents.diagnostics.scheduler.shutdownNow();
    }

    @Test
    public void journalSurvivesRestartAndFollowsScope() throws Exception {
        DiagnosticsLogger first = new DiagnosticsLogger(app());
        first.setScope("token-a");
        // The message holds Cyrillic, a quote, a newline, a tab and a slash. The journal must keep
        // such text intact for the reload below to compare equal.
        DiagnosticsLogger.logEvent(first, "api_error", "state", "ошибка \"x\"\n\t/", 503, 16);
        drain(first);
        assertEquals(header("token-a"), firstLine());
        DiagnosticsLogger restarted = new DiagnosticsLogger(app());
        // A new logger on the same app reads the journal back, so its entries equal the ones
        // written.
        assertEquals(first.store.entries, restarted.store.entries);
        File events = new File(app().getFilesDir(), "diagnostics/events");
        // With the events file renamed to events.bak, a new logger still loads the same entries
        // from the .bak copy.
        assertTrue(events.renameTo(new File(events.getPath() + ".bak")));
        assertEquals(first.store.entries, new DiagnosticsLogger(app()).store.entries);

        // An event still queued when the scope is set again is not written.
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the worker, so the "stale" event is still queued when setScope runs.
        restarted.worker.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        DiagnosticsLogger.logEvent(restarted, "stale", "", "", null, 0);
        restarted.setScope("token-a");
        hold.countDown();
        drain(restarted);
        // The stale event is gone. Setting the scope again, even to the same token, appends a
        // fresh app_started.
        assertEquals(List.of("app_started", "api_error", "app_started"), codes(restarted));
        restarted.setScope("token-b");
        // A different token starts a new journal, holding only app_started under the new header.
        assertEquals(List.of("app_started"), codes(restarted));
        assertEquals(header("token-b"), firstLine());
    }

    @Test
    public void repeatsWithinAMinuteAreDroppedExceptLifecycleNames() throws Exception {
        DiagnosticsLogger logger = new DiagnosticsLogger(app());
        for (int i = 0; i < 2; i++) {
            // The second api_error with errorKind network, within the same minute, is dropped.
            // Both app_resumed entries are kept. The timeout entries differ in errorKind, and the
            // last one comes 61 s later, so both are kept: five entries.
            DiagnosticsLogger.logEvent(logger, "api_error", "state", "network", null, 16);
            DiagnosticsLogger.logEvent(logger, "app_resumed", "application", null, null, 28);
        }
        DiagnosticsLogger.logEvent(logger, "api_error", "state", "timeout", null, 16);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        DiagnosticsLogger.logEvent(logger, "api_error", "state", "timeout", null, 16);
        drain(logger);
        assertEquals(List.of("api_error", "app_resumed", "app_resumed", "api_error", "api_error"), codes(logger));
        logger.setScope("token-c");
        DiagnosticsLogger.logEvent(logger, "api_error", "state", "timeout", null, 16);
        drain(logger);
        // Setting a scope keeps the five unscoped entries and appends app_started. The repeated
        // timeout error is recorded again, so the repeat check starts over with the new scope.
        assertEquals(List.of("app_started", "api_error"), codes(logger).subList(5, 7));
    }

    @Test
    public void uploadKeepsRefusedEventsAndWaitsLongerAfterEachFailure() throws Exception {
        DiagnosticsLogger logger = new DiagnosticsLogger(app());
        // Stops the scheduler, so uploads happen only on the explicit flush calls below.
        logger.scheduler.shutdownNow();
        DeviceApiClient api = new DeviceApiClient();
        // Builds the client's error reporter from this logger and DiagnosticsLogger's
        // onApiResult(Exception, String). A failed call then reaches the journal as api_error.
        api.errorReporter = new ContentHandler(2, logger, DiagnosticsLogger.class, "onApiResult", "onApiResult(Ljava/lang/Exception;Ljava/lang/String;)V", 0, (byte) 0);
        logger.setScope("token-d");
        logger.enabled = true;
        try {
            // No screen exists for token-d yet, so registration fails. The upload below records it
            // as unauthorized with status 401.
            api.fetchRegistration("token-d");
            fail();
        } catch (IOException expected) {
        }
        drain(logger);
        logger.flush(); // 401: waits 15 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        logger.flush(); // 401 again: waits 30 s
        server.screens.put(DeviceApiServer.sha256("token-d".getBytes(StandardCharsets.UTF_8)), new String[]{"screen-d", "Холл"});
        // From now on the server refuses api_recovered events while accepting the rest.
        server.refusedCodes.add("api_recovered");
        api.fetchRegistration("token-d");
        for (int i = 0; i < 50; i++) DiagnosticsLogger.logEvent(logger, "event", "", "", i, 0);
        drain(logger);
        // Only 15 of the 30 s wait have passed, so this flush sends nothing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        logger.flush();
        assertEquals(List.of(), serverCodes());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        logger.flush();
        // The journal holds 53 entries. The counts fit a batch of 50: the server takes 49 and
        // refuses api_recovered, which stays in the journal with the last three events.
        assertEquals(49, serverCodes().size());
        assertEquals(List.of("app_started", "api_error", "event"), serverCodes().subList(0, 3));
        JSONObject error = server.diagnostics.get(1);
        assertEquals("registration unauthorized 401", error.getString("operation") + " " + error.getString("errorKind") + " " + error.getInt("httpStatus"));
        assertEquals(List.of("api_recovered", "event", "event", "event"), codes(logger));
        logger.flush(); // the server asked for 15 s
        assertEquals(49, serverCodes().size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        logger.flush();
        assertEquals(52, serverCodes().size());
        assertEquals(List.of("api_recovered"), codes(logger));
    }

    @Test
    public void crashIsJournaledBeforeThePreviousHandlerGetsIt() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // Installed before the logger is created, so the logger finds this handler already in
        // place and passes the crash on to it after journaling.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed.add(error));
        new DiagnosticsLogger(app());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertEquals(1, handed.size());
        // A new logger reads the journal from disk. The last entry is the crash, with the
        // exception's class name as its fingerprint.
        List<?> restored = (List<?>) new DiagnosticsLogger(app()).store.entries;
        DiagnosticEvent crash = (DiagnosticEvent) restored.get(restored.size() - 1);
        assertEquals("app_crashed java.lang.IllegalStateException", crash.code + " " + crash.fingerprint);
    }
}
