/*
 * The TV screen. It pairs the screen with the server (the code is shown until the cabinet confirms
 * it), then polls its assignment (and its offline schedule, saved as the plan followed also while the
 * server cannot be reached), downloads the content into the content store and plays it through
 * MediaPreviewController, whose callbacks (ContentHandler bound to this activity) activate the
 * content or report renderer errors. The state is reported to the server after every change.
 * Network work runs on the worker thread, reports on their own thread, views on the main thread.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AtomicFile;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AssignmentResult;
import unnamed.AssignmentTarget;
import unnamed.BackoffTracker;
import unnamed.CloseableUtils;
import unnamed.ContentHandler;
import unnamed.ContentStore;
import unnamed.DeviceApiClient;
import unnamed.DeviceStateReport;
import unnamed.DiagnosticsLogger;
import unnamed.JsonUtils;
import unnamed.MediaPreviewController;
import unnamed.OfflineSchedule;
import unnamed.OfflineScheduleEntry;
import unnamed.PairingPollResult;
import unnamed.PairingStart;
import unnamed.PairingWaiting;
import unnamed.PendingPairing;
import unnamed.PlaybackPlan;
import unnamed.PlaybackState;
import unnamed.PlayerStateStore;
import unnamed.Playlist;
import unnamed.RegisteredScreen;
import unnamed.StringHelper;
import unnamed.UpdateManager;
import unnamed.UpdateReady;
import unnamed.UpdateResult;
import unnamed.UrlRouter;

public final class MainActivity extends Activity {
    public static int ZERO;
    public DiagnosticsLogger diagnostics;
    public String currentContentId;
    public ContentStore contentStore;
    public Playlist currentAssignment;
    public final PlaybackState playbackState = new PlaybackState();
    public final BackoffTracker backoffTracker = new BackoffTracker();
    public final DeviceApiClient api = new DeviceApiClient();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    public final ExecutorService reporter = Executors.newSingleThreadExecutor();
    public PlayerStateStore store;
    public MediaPreviewController preview;
    public TextView statusText;
    public volatile String token;
    public volatile String screenName;
    /** Id of the registered screen, kept in player_state as screen_id to know it offline. */
    public volatile String screenId;
    /** The offline plan saved from the last schedule, and that plan while it is this screen's. */
    public AtomicFile planFile;
    public volatile PlaybackPlan plan;
    /** Assignment id and generation of the content last downloaded; null downloads it again. */
    public volatile String shownKey;
    private ScheduledFuture<?> nextPoll;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        statusText = (TextView) findViewById(R.id.statusText);
        diagnostics = ((TvBoardsApplication) getApplication()).appComponents.diagnostics;
        api.errorReporter = new ContentHandler(2, diagnostics, DiagnosticsLogger.class, "onApiResult", "onApiResult(Ljava/lang/Exception;Ljava/lang/String;)V", 0, (byte) 0);
        store = new PlayerStateStore(this);
        contentStore = new ContentStore(new File(getFilesDir(), "content"));
        planFile = new AtomicFile(new File(getFilesDir(), "offline_plan.json"));
        UrlRouter storage = new UrlRouter((byte) 0);
        storage.mediaRoot = contentStore.root;
        preview = new MediaPreviewController(this, (PlayerView) findViewById(R.id.playerView), (ImageView) findViewById(R.id.imageView), storage,
                new ContentHandler(1, this, MainActivity.class, "onContentShown", "onContentShown(Lunnamed/Playlist;)V", 0, (byte) 1),
                new ContentHandler(2, this, MainActivity.class, "handleRendererError", "handleRendererError(Lunnamed/Playlist;Ljava/lang/String;)V", 0, (byte) 1));
        show("Подключение к серверу…");
        worker.execute(this::start);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DiagnosticsLogger.logEvent(diagnostics, "app_resumed", "application", null, null, 28);
    }

    @Override
    public final void onPause() {
        DiagnosticsLogger.logEvent(diagnostics, "app_paused", "application", null, null, 28);
        diagnostics.scheduleFlush();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        worker.shutdownNow();
        reporter.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        preview.handler.removeCallbacksAndMessages(null);
        preview.player.release();
        super.onDestroy();
    }

    private void start() {
        token = store.decryptString("device_token");
        screenId = ((SharedPreferences) store.target).getString("screen_id", null);
        if (token == null) pair();
        else onPaired();
    }

    /** One pairing step: start a pairing when none is pending, else poll the pending one. */
    private void pair() {
        try {
            PendingPairing pending = store.loadPendingPairing();
            if (pending == null || pending.expiresAtEpochMs <= System.currentTimeMillis()) {
                String secret = randomHex();
                String deviceKey = randomHex();
                PairingStart started = api.startPairing(UUID.randomUUID().toString(), CloseableUtils.hashScope(secret), CloseableUtils.hashScope(deviceKey));
                store.encryptAndStore("pending_pairing", new JSONObject().put("id", started.pairingId).put("pollSecret", secret)
                        .put("code", started.code).put("expiresAtEpochMs", started.expiresAtEpochMs).toString());
                store.encryptAndStore("pending_device_key", deviceKey);
                show("Код подключения: " + started.code + "\nВведите его в кабинете");
                worker.schedule(this::pair, started.pollAfterSeconds, TimeUnit.SECONDS);
                return;
            }
            show("Код подключения: " + pending.code + "\nВведите его в кабинете");
            PairingPollResult result = api.pollPairing(pending.id, pending.pollSecret);
            if (result instanceof PairingWaiting) {
                worker.schedule(this::pair, ((PairingWaiting) result).pollAfterSeconds, TimeUnit.SECONDS);
                return;
            }
            String deviceKey = store.decryptString("pending_device_key");
            store.encryptAndStore("device_token", deviceKey);
            store.clearPendingPairing();
            token = deviceKey;
            onPaired();
        } catch (Exception e) {
            Integer status = JsonUtils.toErrorInfo(e).status;
            // An expired or unknown pairing starts over with a new code.
            if (status != null && (status == 404 || status == 410)) store.clearPendingPairing();
            show("Нет связи с сервером, повтор…");
            worker.schedule(this::pair, 5, TimeUnit.SECONDS);
        }
    }

    private void onPaired() {
        worker.execute(this::checkAppUpdate);
        try {
            diagnostics.setScope(token);
            diagnostics.enabled = true;
            diagnostics.scheduleFlush();
        } catch (Exception ignored) {
        }
        try {
            RegisteredScreen screen = api.fetchRegistration(token);
            screenName = screen.name;
            screenId = screen.id;
            ((SharedPreferences) store.target).edit().putString("screen_id", screen.id).apply();
        } catch (Exception ignored) {
        }
        show("Экран подключён");
        refreshAssignment();
    }

    /**
     * Once next_app_update_check_at is due, asks for an app update; a verified APK goes to the
     * installer when installs are allowed, whose status AppUpdateResultActivity receives. A failure
     * is kept in app_update_install_error and the check comes again in 15 minutes.
     */
    private void checkAppUpdate() {
        SharedPreferences state = (SharedPreferences) store.target;
        long waitMs = state.getLong("next_app_update_check_at", 0L) - System.currentTimeMillis();
        if (waitMs > 0) {
            worker.schedule(this::checkAppUpdate, waitMs, TimeUnit.MILLISECONDS);
            return;
        }
        long nextMs;
        try {
            UpdateManager updates = new UpdateManager();
            updates.store = api;
            updates.entries = this;
            updates.backupFile = getPackageManager();
            updates.journalFile = new File(getFilesDir(), "updates");
            UpdateResult result = updates.checkForUpdate(token);
            nextMs = result.refreshAfterSeconds * 1000L;
            PlayerStateStore installer = new PlayerStateStore((Object) this);
            if (result instanceof UpdateReady && installer.canInstallPackages()) {
                installer.installUpdate(((UpdateReady) result).apk, ((UpdateReady) result).info);
                store.clearUpdateCheckTime();
            } else {
                state.edit().putLong("next_app_update_check_at", System.currentTimeMillis() + nextMs).apply();
            }
        } catch (Exception e) {
            nextMs = 900_000L;
            state.edit().putString("app_update_install_error", StringHelper.take(300, e.getMessage() == null ? "" : e.getMessage()))
                    .putLong("next_app_update_check_at", System.currentTimeMillis() + nextMs).apply();
        }
        worker.schedule(this::checkAppUpdate, nextMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls the assignment, saves its offline schedule as the plan and downloads every assignment
     * the plan uses, then hands the player the assignment due now: by the saved plan while it is
     * this screen's (also when the server cannot be reached), else the server's target.
     */
    private void refreshAssignment() {
        long nextMs = 15_000L;
        AssignmentTarget target = null;
        OfflineSchedule schedule = null;
        // Whether target (null: nothing) is known to be due; when not, what plays goes on.
        boolean known = false;
        try {
            AssignmentResult result = api.fetchAssignment(token);
            nextMs = result.refreshAfterSeconds * 1000L;
            target = result.target;
            schedule = result.schedule;
            known = true;
            if (schedule == null) planFile.delete();
            else savePlan(schedule);
        } catch (Exception e) {
            show("Ошибка: " + e.getMessage());
        }
        PlaybackPlan saved = new PlayerStateStore((Object) planFile).readPlan();
        plan = saved != null && JsonUtils.areEqual(saved.bindingScreenId, screenId) ? saved : null;
        try {
            for (AssignmentTarget t : schedule == null ? List.<AssignmentTarget>of() : schedule.assignments) {
                AssignmentTarget stored = contentStore.load(t.assignmentId);
                if (stored == null || stored.generation != t.generation) {
                    show("Загрузка контента…");
                    refreshStateAsync();
                    contentStore.download(t);
                }
            }
            if (plan != null) {
                String due = dueAssignmentId(plan);
                target = due == null ? null : contentStore.load(due);
                known = due == null || target != null;
            }
            if (target == null && known) {
                shownKey = null;
                handler.post(() -> {
                    currentContentId = null;
                    preview.clear();
                });
                show("Нет назначенного контента");
            } else if (target != null && !key(target).equals(shownKey)) {
                show("Загрузка контента…");
                refreshStateAsync();
                Playlist playlist = contentStore.download(target);
                shownKey = key(target);
                synchronized (playbackState) {
                    playbackState.pendingContentId = playlist.id;
                    playbackState.ready = true;
                }
                handler.post(() -> showPlaylist(playlist));
                show("Показ контента");
            }
        } catch (Exception e) {
            show("Ошибка: " + e.getMessage());
        }
        refreshStateAsync();
        schedulePoll(nextMs);
    }

    /** Writes the schedule as the plan PlayerStateStore.readPlan reads, bound to this screen. */
    private void savePlan(OfflineSchedule schedule) throws Exception {
        JSONArray entries = new JSONArray();
        for (OfflineScheduleEntry e : schedule.entries) {
            entries.put(new JSONObject().put("id", e.id).put("assignmentId", e.assignmentId).put("start", e.start.toString()).put("end", e.end.toString()));
        }
        byte[] json = new JSONObject().put("schemaVersion", 1).put("entries", entries).put("planId", schedule.planId).put("revision", schedule.revision)
                .put("timeZone", schedule.timeZone).put("baseAssignmentId", schedule.baseAssignmentId).put("clockOffsetMs", schedule.serverClockOffsetMs)
                .put("bindingScreenId", screenId).toString().getBytes(StandardCharsets.UTF_8);
        FileOutputStream out = planFile.startWrite();
        try {
            out.write(json);
            planFile.finishWrite(out);
        } catch (IOException e) {
            planFile.failWrite(out);
            throw e;
        }
    }

    /**
     * The assignment the plan plays now: that of the first entry with start <= now < end, now being
     * the device clock corrected by the plan's clock offset, read in the plan's time zone; else the base.
     */
    private static String dueAssignmentId(PlaybackPlan plan) {
        LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis() + plan.clockOffsetMs), ZoneId.of(plan.timeZone));
        for (OfflineScheduleEntry e : plan.entries) {
            if (!now.isBefore(e.start) && now.isBefore(e.end)) return e.assignmentId;
        }
        return plan.baseAssignmentId;
    }

    private static String key(AssignmentTarget target) {
        return target.assignmentId + ":" + target.generation;
    }

    private void schedulePoll(long delayMs) {
        if (nextPoll != null) nextPoll.cancel(false);
        nextPoll = worker.schedule(this::refreshAssignment, delayMs, TimeUnit.MILLISECONDS);
    }

    private void showPlaylist(Playlist playlist) {
        preview.clear();
        currentContentId = playlist.id;
        preview.currentItem = playlist;
        preview.rotation = playlist.rotation;
        preview.rotateView(preview.playerView);
        preview.rotateView(preview.imageView);
        preview.showIndex(0);
    }

    /** Records a renderer error, retries the content after its back-off and reports the state. */
    public final void handleRendererError(Playlist assignment, String message) {
        long delayMs = backoffTracker.nextDelayMs(assignment.id);
        synchronized (playbackState) {
            playbackState.errorContentId = assignment.id;
            playbackState.errorMessage = message;
            playbackState.retryContentId = assignment.id;
            playbackState.retryMessage = message;
            playbackState.retryAt = System.currentTimeMillis() + delayMs;
        }
        show("Ошибка показа: " + message + "\nПовтор через " + delayMs / 1000 + " с");
        worker.execute(() -> {
            shownKey = null;
            schedulePoll(delayMs);
        });
        refreshStateAsync();
    }

    /** Sends the state report off the main thread; nothing is sent before pairing. */
    public final void refreshStateAsync() {
        if (token == null || reporter.isShutdown()) return;
        reporter.execute(() -> {
            try {
                String active;
                String errorCode;
                synchronized (playbackState) {
                    active = playbackState.activeContentId;
                    errorCode = playbackState.errorContentId != null ? playbackState.errorMessage : null;
                }
                String downloading = contentStore.downloadingId;
                PlaybackPlan followed = plan;
                // Ready once every assignment of the plan is on the device.
                Boolean ready = null;
                if (followed != null) {
                    ready = followed.baseAssignmentId == null || contentStore.load(followed.baseAssignmentId) != null;
                    for (OfflineScheduleEntry e : followed.entries) ready &= contentStore.load(e.assignmentId) != null;
                }
                String status = errorCode != null ? "error" : downloading != null ? "downloading" : active != null ? "playing" : "idle";
                api.postDeviceState(token, new DeviceStateReport(store.nextReportSequence(), status, active, downloading,
                        contentStore.downloadProgress, contentStore.root.getUsableSpace(), errorCode, errorCode,
                        followed == null ? null : followed.planId, followed == null ? null : followed.revision, ready));
            } catch (Exception ignored) {
            }
        });
    }

    private void show(String state) {
        String name = screenName;
        String text = name != null ? "Экран: " + name + "\n" + state : state;
        handler.post(() -> statusText.setText(text));
    }

    private static String randomHex() {
        byte[] bytes = new byte[32];
        DeviceApiClient.random.nextBytes(bytes);
        return CloseableUtils.hex(bytes);
    }
}
