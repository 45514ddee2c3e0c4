package unnamed;

import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import uz.tvboards.player.TvBoardsApplication;

/**
 * Collects client-side diagnostics events, persists them and uploads them
 * periodically.
 */
public final class DiagnosticsLogger {
    /** Max keys tracked in the dedup map before the oldest one is evicted. */
    private static final int MAX_RECENT_EVENTS = 128;
    /**
     * One minute, measured on elapsedRealtime, so changes to the wall clock neither shorten nor
     * extend the suppression window.
     */
    private static final long DEDUP_WINDOW_MS = 60_000L;

    public final DeviceApiClient aggregator;
    public final ScheduledExecutorService scheduler;
    public final ThreadPoolExecutor worker;
    public final UpdateManager store;
    public final Object lock = new Object();
    public final String sessionId;
    public final AtomicInteger sequence = new AtomicInteger(0);

    public volatile boolean enabled;
    public String scopeId;
    /**
     * Starts one full interval in the past, so the first scheduleFlush call is never throttled,
     * even right after boot when elapsedRealtime is under 15 s.
     */
    public long lastFlushTime = -15_000L;
    /**
     * Maps tag to last error code. An entry marks that API as failing until a success removes it.
     * Guarded by its own monitor, not by lock.
     */
    public final LinkedHashMap<String, String> apiErrors = new LinkedHashMap<>();
    public final RetryThrottle throttle = new RetryThrottle();
    /**
     * Counts scope changes; the current value is handed to every queued event
     * write.
     */
    public int scopeGeneration = 0;
    /**
     * In-memory dedup: event key → last-seen elapsedRealtime.
     * Suppresses a repeated event within DEDUP_WINDOW_MS.
     */
    public final LinkedHashMap<String, Long> recentEvents = new LinkedHashMap<>();

    public DiagnosticsLogger(TvBoardsApplication application) {
        File filesDir = application.getFilesDir();
        File eventsFile = new File(filesDir, "diagnostics/events");
        UpdateManager store = new UpdateManager();
        store.journalFile = eventsFile;
        Collection<DiagnosticEvent> events = new ArrayList<>();
        store.entries = events;
        File backupFile = new File(eventsFile.getPath() + ".bak");
        store.backupFile = backupFile;
        // Restore persisted events; a missing, oversized or malformed file is ignored.
        try {
            File source = eventsFile;
            // The .bak copy is read only when the primary file is absent.
            if (!source.isFile()) {
                source = backupFile;
            }
            // Files over 1,000,000 bytes are skipped entirely, so the store starts empty.
            if (source.isFile() && source.length() <= 1000000L) {
                List lines = FileUtils.readLines(source, TextEncoding.CHARSET);
                String header = (String) (lines.isEmpty() ? null : lines.get(0));
                if (header != null) {
                    // The header must be "scope\t-" or "scope\t" plus 64 lowercase hex digits.
                    // Anything else throws, and the catch below discards the whole file.
                    if (!header.equals("scope\t-")) {
                        Pattern pattern = Pattern.compile("scope\\t[0-9a-f]{64}");
                        if (!pattern.matcher(header).matches()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                    int tab = header.indexOf('\t');
                    if (tab != -1) {
                        header = header.substring(tab + 1);
                    }
                    // "-" means no scope.
                    store.store = !header.equals("-") ? header : null;
                    List<DiagnosticEvent> parsed = new ArrayList<>();
                    // The header line is skipped, and lines that fail to parse are dropped.
                    for (String line : (Iterable<String>) CollectionUtils.skipFirst(lines)) {
                        DiagnosticEvent event = CloseableUtils.parseLine(line);
                        if (event != null) {
                            parsed.add(event);
                        }
                    }
                    // Keep only the first event with each id.
                    Set<String> seenIds = new HashSet<>();
                    List<DiagnosticEvent> unique = new ArrayList<>();
                    for (DiagnosticEvent event : parsed) {
                        if (seenIds.add(event.id)) {
                            unique.add(event);
                        }
                    }
                    // Keep at most the last 1000 events.
                    int count = unique.size();
                    List<DiagnosticEvent> restored;
                    // For example, 1200 unique events keep indices 200..1199, the newest 1000.
                    if (1000 >= count) {
                        restored = CollectionUtils.toList(unique);
                    } else {
                        List<DiagnosticEvent> tail = new ArrayList<>(1000);
                        for (int index = count - 1000; index < count; index++) {
                            tail.add(unique.get(index));
                        }
                        restored = tail;
                    }
                    events.addAll(restored);
                }
            }
        } catch (Throwable ignored) {
        }
        this.store = store;
        this.sessionId = UUID.randomUUID().toString();
        ArrayBlockingQueue<Runnable> workerQueue = new ArrayBlockingQueue<>(128);
        // A single thread keeps writes in submission order. Once 128 tasks are queued,
        // DiscardPolicy silently drops further events.
        this.worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, workerQueue, new ThreadPoolExecutor.DiscardPolicy());
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.aggregator = new DeviceApiClient();
        // The existing default handler is read before it is replaced, so CrashHandler receives it.
        java.lang.Thread.UncaughtExceptionHandler previous = java.lang.Thread.getDefaultUncaughtExceptionHandler();
        java.lang.Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, previous));
        // The first run is after 15 s. With a fixed delay, a slow run pushes the next one back
        // instead of overlapping it.
        scheduler.scheduleWithFixedDelay(new DiagnosticsTask(this, (byte) 0), 15, 15, TimeUnit.SECONDS);
    }

    /**
     * Builds a diagnostic event and queues it for writing, unless an event with
     * the same name, category, label and value was logged within
     * DEDUP_WINDOW_MS (app_resumed, app_paused and content_active are never
     * suppressed). Flag bits 2, 4 and 8 blank the category, label and value.
     */
    public static void logEvent(DiagnosticsLogger logger,
                                String name,
                                String category,
                                String label,
                                Integer value,
                                int flags) {
        int i = flags;
        String str = (i & 2) != 0 ? "" : category;
        String str2 = (i & 4) != 0 ? "" : label;
        Integer num = (i & 8) != 0 ? null : value;
        logger.getClass();
        // The event is built before the dedup check, so a suppressed event still consumes a
        // sequence number and leaves a gap.
        DiagnosticEvent event = logger.buildEvent(name, str, str2, num, "");
        int generation;
        synchronized (logger.lock) {
            // Dedup
            String key = name + "/" + str + "/" + str2 + "/" + num;
            long now = SystemClock.elapsedRealtime();
            // These lifecycle names are never dropped, but their timestamp is still refreshed
            // below.
            if (!SetUtils.setOf(new String[]{"app_resumed", "app_paused", "content_active"}).contains(name)) {
                Long lastSeen = (Long) logger.recentEvents.get(key);
                if (lastSeen != null && now - lastSeen.longValue() < DEDUP_WINDOW_MS) {
                    return;
                }
            }
            // Eviction happens only when a new key arrives at a full map. Updating an existing key
            // never evicts.
            if (!logger.recentEvents.containsKey(key) && logger.recentEvents.size() >= MAX_RECENT_EVENTS) {
                // Evict the entry with the oldest timestamp.
                Iterator<Map.Entry<String, Long>> it = logger.recentEvents.entrySet().iterator();
                Map.Entry<String, Long> oldestEntry = it.hasNext() ? it.next() : null;
                if (oldestEntry != null) {
                    long oldest = oldestEntry.getValue().longValue();
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        long t = entry.getValue().longValue();
                        if (oldest > t) {
                            oldestEntry = entry;
                            oldest = t;
                        }
                    }
                }
                if (oldestEntry != null) {
                    String kx = (String) oldestEntry.getKey();
                    if (kx != null) {
                        Long removed = (Long) logger.recentEvents.remove(kx);
                    }
                }
            }
            logger.recentEvents.put(key, now);
            // This is read under the same lock as setScope's increment, so it matches the scope
            // that was current when the event passed dedup.
            generation = logger.scopeGeneration;
        }
        logger.worker.execute(new EventWriteTask(logger, generation, event, (byte) 0));
    }

    /**
     * Rebinds the logger to a new scope, resetting the dedup map so that
     * events seen under the previous scope are not suppressed under the new
     * one. Adds an `app_started` marker to the store.
     */
    public void setScope(String scope) throws IOException, NoSuchAlgorithmException {
        synchronized (lock) {
            // Setting the same scope again is a no-op: there is no generation bump and the dedup
            // history is kept.
            if (JsonUtils.areEqual(scopeId, scope)) return;
            // The store receives the hashed scope, while scopeId keeps the raw value that flush
            // uploads under.
            store.setScope(CloseableUtils.hashScope(scope));
            this.scopeId = scope;
            this.scopeGeneration++;
            this.recentEvents.clear();
            // Added directly under the lock, bypassing dedup and the worker queue. Flags 28
            // include bits 4 and 16, so label and severity are blank.
            this.store.append(DiagnosticsLogger_newInstance(this, "app_started", null, 28));
        }
    }

    /**
     * Builds an "application" event. Flag bit 4 blanks the label, flag bit 16
     * blanks the severity.
     */
    public static DiagnosticEvent DiagnosticsLogger_newInstance(
            DiagnosticsLogger logger,
            String action,
            String severity,
            int flags
    ) {
        int i = flags;
        return logger.buildEvent(
                action,
                "application",
                (i & 4) != 0 ? "" : "unexpected",
                null,
                (i & 16) != 0 ? "" : severity
        );
    }


    public final DiagnosticEvent buildEvent(String name, String category, String label,
                                            Integer value, String severity) {
        String id = UUID.randomUUID().toString();
        // getAndIncrement wraps past Integer.MAX_VALUE, and negative values are reported as 0.
        int s = sequence.getAndIncrement();
        if (s < 0) s = 0;
        // Wall-clock time clamped to [0, 8640000000000000].
        long wall = System.currentTimeMillis();
        if (wall < 0L) {
            wall = 0L;
        } else if (wall > 8640000000000000L) {
            wall = 8640000000000000L;
        }
        long mono = SystemClock.elapsedRealtime();
        int api = Build.VERSION.SDK_INT;
        String str = this.sessionId;
        return new DiagnosticEvent(id, str, s, wall, mono, name, category, label, value, severity, 16, api);
    }

    /**
     * Uploads the pending events of the current scope when enabled and the
     * throttle allows it, then removes the uploaded events from the store.
     */
    public void flush() {
        try {
            // Checked outside the lock because enabled is volatile.
            if (!enabled) return;
            String id;
            List<DiagnosticEvent> snapshot;
            synchronized (lock) {
                long elapsed = SystemClock.elapsedRealtime();
                if (!this.throttle.canAttempt(elapsed)) return;
                id = this.scopeId;
                if (id == null) return;
                // The snapshot is taken under the lock, but the upload below runs outside it so
                // logging is not blocked on the network.
                snapshot = UpdateManager.firstGroup(this.store);
                if (snapshot.isEmpty()) return;
            }
            DiagnosticsResult outcome = this.aggregator.postDiagnostics(id, snapshot);
            // Remove the just-uploaded events from the store.
            UpdateManager updateManager = this.store;
            List<DiagnosticEvent> batch = snapshot;
            List<String> ids = new ArrayList<>(IterableUtils.sizeHint(batch));
            Iterator<DiagnosticEvent> it = batch.iterator();
            while (it.hasNext()) {
                ids.add(((DiagnosticEvent)it.next()).id);
            }
            Set<String> ids2 = CollectionUtils.toSet(ids);

            // Only the uploaded ids are removed. Events added during the upload stay for the next
            // round.
            updateManager.checkCacheForPurge(ids2, outcome.revision);
            // The throttle is told of success only after removal. An exception in postDiagnostics
            // or checkCacheForPurge counts as a failure.
            this.throttle.onResult(outcome.retryAfter, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            // Events stay in the store for the next upload; the throttle records the failure.
            this.throttle.onFailure(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Throttles rapid upload triggers: schedules an upload task on the
     * scheduler at most once per 15 seconds.
     */
    public void scheduleFlush() {
        if (!enabled) return;
        synchronized (lock) {
            long now = SystemClock.elapsedRealtime();
            // For example, calls at 20 s and 30 s: the second is dropped, since 10 s is under 15
            // s.
            if (now - lastFlushTime < 15_000L) return;
            lastFlushTime = now;
        }
        // This runs on the single scheduler thread, so it never runs concurrently with the
        // periodic task.
        scheduler.execute(new DiagnosticsTask(this, (byte) 1));
    }

}
