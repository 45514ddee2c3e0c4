/*
 * Wraps the device HTTP API in typed calls: each public method builds an optional JSON body, sends
 * it through request, and turns the JSON reply into a result object or an IOException. The pairing
 * calls send no token, while the registration, assignment, state and diagnostics calls pass the
 * device token, which request sends as a bearer header. baseUrl is fixed once in the constructor.
 * errorReporter is read on every request, so it can be set or replaced at any time.
 * fetchAssignment does the heaviest checking, cross-validating the current target against an
 * optional offline schedule before returning either.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceApiClient {
    public static final SecureRandom random = new SecureRandom();
    /**
     * Told about the outcome of every request: null on success or the caught exception on failure,
     * together with a short operation name. The caller assigns it, and it may stay null.
     */
    public TwoArgFunction errorReporter;
    public final String baseUrl;

    /**
     * Builds baseUrl from a system property, or a built-in root when the property is unset.
     */
    public DeviceApiClient() {
        String root = System.getProperty("tvboards.api.root", "https://api.screenplayer.example/");
        int end = root.length() - 1;
        // Drop trailing slashes of the root before appending the API prefix.
        while (end >= 0 && root.charAt(end) == '/') end--;
        // For example, a root ending in "/" or "//" loses all of them before "/api/v1/" is
        // appended, so the result has exactly one slash there. A root made only of slashes leaves
        // end at -1 and yields just "/api/v1/".
        baseUrl = root.substring(0, end + 1) + "/api/v1/";
    }

    /**
     * Returns the current target, the poll interval and an optional offline schedule. Checked
     * failures are rethrown unchecked through sneakyThrow, so callers see IOException or
     * JSONException without the method declaring them.
     */
    public final AssignmentResult fetchAssignment(String deviceToken) {
        try {
            JSONObject r = request("GET", "device/assignment?scheduleProtocol=1", null, deviceToken);
            // The default of 15 seconds applies when the field is absent; the value then passes
            // through CommonUtils.clamp with bounds 5 and 300.
            int refresh = CommonUtils.clamp(r.optInt("refreshAfterSeconds", 15), 5, 300);
            try {
                JSONObject targetJson = r.optJSONObject("target");
                // A missing "target" means no current assignment. The schedule checks below then
                // require the schedule's base to be absent too.
                AssignmentTarget current = targetJson == null ? null : parseManifest(targetJson);
                JSONObject sj = r.optJSONObject("offlineSchedule");
                OfflineSchedule schedule = null;
                if (sj != null) {
                    // Only schema version 1 is accepted. Every IllegalArgumentException thrown
                    // from here on is wrapped into the same IOException at the end of this block.
                    if (sj.getInt("schemaVersion") != 1) throw new IllegalArgumentException("Failed requirement.");
                    JSONArray aa = sj.getJSONArray("assignments");
                    NumberRange indices = CommonUtils.rangeUntil(0, aa.length());
                    List<AssignmentTarget> targets = new ArrayList<>(IterableUtils.sizeHint(indices));
                    Iterator<?> iterator = indices.iterator();
                    while (((IntRangeIterator) iterator).hasMore) {
                        targets.add(parseManifest(aa.getJSONObject(((IntRangeIterator) iterator).nextInt())));
                    }
                    List<String> ids = new ArrayList<>(IterableUtils.sizeHint(targets));
                    for (AssignmentTarget t : targets) ids.add(t.assignmentId);
                    // Assignment ids must be unique.
                    if (CollectionUtils.toList(CollectionUtils.toMutableSet(ids)).size() != targets.size())
                        throw new IllegalArgumentException("Failed requirement.");
                    List<OfflineScheduleEntry> entries = JsonUtils.parseScheduleEntries(sj.getJSONArray("entries"));
                    List<String> entryIds = new ArrayList<>(IterableUtils.sizeHint(entries));
                    for (OfflineScheduleEntry e : entries) entryIds.add(e.id);
                    // Entry ids must be unique.
                    if (CollectionUtils.toList(CollectionUtils.toMutableSet(entryIds)).size() != entries.size())
                        throw new IllegalArgumentException("Failed requirement.");
                    String base = sj.optString("baseAssignmentId");
                    // optString returns "" for a missing key and "null" for a JSON null, so blank
                    // and literal "null" both mean there is no base assignment.
                    if (StringUtils.isBlank(base) || base.equals("null")) base = null;
                    if (base != null) JsonUtils.requireId(base);
                    List<String> references = new ArrayList<>(IterableUtils.sizeHint(entries));
                    for (OfflineScheduleEntry e : entries) references.add(e.assignmentId);
                    // The set of referenced ids combines every entry's assignment id with the base
                    // id when there is one. Example: targets A and B, entries that point only to
                    // A, and base B pass. With base absent, B would be shipped but unreferenced
                    // and the schedule would be rejected.
                    Set<String> referenced = CollectionUtils.toSet(CollectionUtils.plus(references, base != null ? CommonUtils.singletonList(base) : EmptyCollections.LIST));
                    List<String> targetIds = new ArrayList<>(IterableUtils.sizeHint(targets));
                    for (AssignmentTarget t : targets) targetIds.add(t.assignmentId);
                    // Every shipped assignment must be referenced and every reference must be shipped.
                    if (!referenced.equals(CollectionUtils.toSet(targetIds)))
                        throw new IllegalArgumentException("Failed requirement.");
                    // The schedule's base must be the same id as the current target, or both must
                    // be absent. This ties the offline plan to what is playing now.
                    if (!JsonUtils.areEqual(base, current == null ? null : current.assignmentId))
                        throw new IllegalArgumentException("Failed requirement.");
                    String planId = sj.getString("planId");
                    JsonUtils.requireId(planId);
                    long revision = sj.getLong("revision");
                    // The revision must be positive, so 0 or a negative value is rejected.
                    if (revision <= 0L) throw new IllegalArgumentException("Failed requirement.");
                    String zone = sj.getString("timeZone");
                    // Only this single fixed time zone ID is accepted.
                    if (!JsonUtils.areEqual(zone, "Asia/Tashkent")) throw new IllegalArgumentException("Failed requirement.");
                    // The offset is the server clock minus the local clock in milliseconds,
                    // positive when the device lags. It is taken after the reply arrives, so
                    // network delay is included in it.
                    long offset = sj.getLong("serverTimeEpochMs") - System.currentTimeMillis();
                    schedule = new OfflineSchedule(planId, revision, zone, base, entries, targets, offset);
                }
                return new AssignmentResult(current, refresh, schedule);
            } catch (JSONException e) {
                // Malformed JSON and failed requirements become an IOException with one shared
                // message. An IOException thrown by parseManifest is not caught here and keeps its
                // own message.
                throw new IOException("Сервер прислал некорректное расписание", e);
            } catch (IllegalArgumentException e) {
                throw new IOException("Сервер прислал некорректное расписание", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses one assignment manifest. It rejects unsupported versions, empty item lists, gaps or
     * duplicates in item positions, and invalid assignment ids.
     */
    public static AssignmentTarget parseManifest(JSONObject m) throws IOException, JSONException {
        if (m.getInt("manifestSchemaVersion") != 1)
            throw new IOException("Сервер прислал неподдерживаемую версию назначения");
        JSONArray items = m.getJSONArray("items");
        if (items.length() == 0) throw new IOException("Сервер прислал пустое назначение");
        NumberRange indices = CommonUtils.rangeUntil(0, items.length());
        List<ManifestItem> mapped = new ArrayList<>(IterableUtils.sizeHint(indices));
        Iterator<?> iterator = indices.iterator();
        while (((IntRangeIterator) iterator).hasMore) {
            JSONObject it = items.getJSONObject(((IntRangeIterator) iterator).nextInt());
            // optInt yields 0 when the field is missing. Zero or negative durations are stored as
            // null, meaning the item has no explicit display time.
            int duration = it.optInt("displayDurationSeconds");
            // The hash is lowercased with Locale.ROOT so comparison does not depend on the device
            // language, for example under Turkish case rules.
            mapped.add(new ManifestItem(it.getInt("position"), Objects.requireNonNull(it.getString("mediaObjectId")), Objects.requireNonNull(it.getString("name")), Objects.requireNonNull(it.getString("kind")), Objects.requireNonNull(it.getString("mimeType")), it.getLong("byteSize"), Objects.requireNonNull(it.getString("sha256")).toLowerCase(Locale.ROOT), duration > 0 ? Integer.valueOf(duration) : null, Objects.requireNonNull(it.getString("downloadUrl"))));
        }
        List<ManifestItem> sorted = CollectionUtils.sortedWith(mapped, new ItemComparator((byte) 0));
        List<Integer> positions = new ArrayList<>(IterableUtils.sizeHint(sorted));
        for (ManifestItem item : sorted) positions.add(Integer.valueOf(item.position));
        // Positions must form the sequence 0..n-1.
        if (!positions.equals(CollectionUtils.toList(new NumberRange(0, sorted.size() - 1, 1))))
            throw new IOException("Сервер прислал неправильный порядок контента");
        String assignmentId = Objects.requireNonNull(m.getString("assignmentId"));
        JsonUtils.requireId(assignmentId);
        return new AssignmentTarget(assignmentId, m.getLong("generation"), m.getInt("rotationDegrees"), sorted);
    }

    /**
     * Opens a pairing session without a token. The caller supplies the pairing id and hashes of
     * its poll secret and device key, and gets back a code, an expiry and a poll interval.
     */
    public final PairingStart startPairing(String pairingId, String pollSecretHash, String deviceKeyHash) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("pairingId", pairingId).put("pollSecretHash", pollSecretHash).put("deviceKeyHash", deviceKeyHash).put("appVersion", "1.2.1 (16)").put("protocolVersion", 1);
        List<String> parts = new ArrayList<>();
        // Blank manufacturer or model strings are dropped, so a device with only a manufacturer
        // reports just that word with no stray space.
        for (Object p : ArrayUtils.asIterable(new String[]{Build.MANUFACTURER, Build.MODEL})) if (!StringUtils.isBlank((String) p)) parts.add((String) p);
        body.put("deviceModel", CollectionUtils.joinToString(parts, " ", null, null, null, 62));
        body.put("osVersion", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        JSONObject response = request("POST", "device/pairing", body, null);
        // The poll interval defaults to 3 seconds and passes through clamp with bounds 2 and 60.
        return new PairingStart(Objects.requireNonNull(response.getString("pairingId")), Objects.requireNonNull(response.getString("code")), response.getLong("expiresAtEpochMs"), CommonUtils.clamp(response.optInt("pollAfterSeconds", 3), 2, 60));
    }

    /**
     * Polls the session with the plain poll secret, the value whose hash startPairing sent.
     */
    public final PairingPollResult pollPairing(String pairingId, String pollSecret) throws IOException, JSONException {
        JSONObject response = request("POST", "device/pairing/" + pairingId + "/poll", new JSONObject().put("pollSecret", pollSecret), null);
        String status = response.getString("status");
        if (JsonUtils.areEqual(status, "waiting"))
            return new PairingWaiting(CommonUtils.clamp(response.optInt("pollAfterSeconds", 3), 2, 60), response.getLong("expiresAtEpochMs"));
        if (JsonUtils.areEqual(status, "paired")) return PairingPaired.INSTANCE;
        // Any status other than "waiting" or "paired" is treated as a protocol failure.
        throw new IOException("Сервер вернул неизвестное состояние подключения");
    }

    /**
     * getString and getJSONObject throw JSONException when the screen object or its id or name is
     * missing.
     */
    public final RegisteredScreen fetchRegistration(String deviceToken) throws IOException, JSONException {
        JSONObject screen = request("GET", "device/registration", null, deviceToken).getJSONObject("screen");
        return new RegisteredScreen(Objects.requireNonNull(screen.getString("id")), Objects.requireNonNull(screen.getString("name")));
    }

    /**
     * Sends a state report and ignores the reply body. Optional fields are left out of the JSON
     * when null rather than sent as null, while freeBytes is always included.
     */
    public final void postDeviceState(String deviceToken, DeviceStateReport r) {
        try {
            JSONObject body = new JSONObject().put("reportSequence", r.reportSequence).put("playerStatus", r.playerStatus);
            if (r.activeAssignmentId != null) body.put("activeAssignmentId", r.activeAssignmentId);
            if (r.downloadingAssignmentId != null) body.put("downloadingAssignmentId", r.downloadingAssignmentId);
            if (r.downloadProgress != null) body.put("downloadProgress", r.downloadProgress.intValue());
            body.put("freeBytes", r.freeBytes.longValue());
            if (r.errorCode != null) body.put("errorCode", r.errorCode);
            if (r.errorMessage != null) body.put("errorMessage", r.errorMessage);
            if (r.schedulePlanId != null) body.put("schedulePlanId", r.schedulePlanId);
            if (r.schedulePlanRevision != null) body.put("schedulePlanRevision", r.schedulePlanRevision.longValue());
            if (r.scheduleReady != null) body.put("scheduleReady", r.scheduleReady.booleanValue());
            request("POST", "device/state", body, deviceToken);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uploads a batch of 1 to 50 events. If a check fails, it calls ErrorLogger.fail and returns
     * null if that call returns.
     */
    public final DiagnosticsResult postDiagnostics(String deviceToken, List<DiagnosticEvent> events) throws IOException, JSONException {
        if (events.isEmpty() || events.size() > 50) {
            ErrorLogger.fail("Failed requirement.");
            return null;
        }
        List<DiagnosticEvent> firstList = events;
        if (firstList.isEmpty()) throw new NoSuchElementException("List is empty.");
        DiagnosticEvent first = firstList.get(0);
        JSONArray array = new JSONArray();
        // Version and API level are sent once at the top level, taken from the first event. This
        // is why every event must match it.
        for (DiagnosticEvent event : events) {
            // All events of one batch must come from the same app version and API level.
            if (event.appVersionCode != first.appVersionCode || event.androidApi != first.androidApi) {
                ErrorLogger.fail("Failed requirement.");
                return null;
            }
            JSONObject object = new JSONObject().put("id", event.id).put("sessionId", event.sessionId).put("sequence", event.sequence).put("atMs", event.atMs).put("uptimeMs", event.uptimeMs).put("code", event.code);
            // Empty strings in operation, errorKind and fingerprint are omitted instead of being
            // sent as empty values.
            if (event.operation.length() > 0) object.put("operation", event.operation);
            if (event.errorKind.length() > 0) object.put("errorKind", event.errorKind);
            if (event.httpStatus != null) object.put("httpStatus", event.httpStatus.intValue());
            if (event.fingerprint.length() > 0) object.put("fingerprint", event.fingerprint);
            array.put(object);
        }
        JSONObject response = request("POST", "device/diagnostics", new JSONObject().put("appVersionCode", first.appVersionCode).put("androidApi", first.androidApi).put("events", array), deviceToken);
        JSONArray accepted = response.getJSONArray("acceptedIds");
        // A reply listing more than 50 accepted ids exceeds the batch limit and takes the failure
        // path below.
        if (accepted.length() <= 50) {
            NumberRange indices = CommonUtils.rangeUntil(0, accepted.length());
            List<String> ids = new ArrayList<>(IterableUtils.sizeHint(indices));
            Iterator<?> iterator = indices.iterator();
            while (((IntRangeIterator) iterator).hasMore) {
                ids.add(accepted.getString(((IntRangeIterator) iterator).nextInt()));
            }
            Set<String> acceptedIds = CollectionUtils.toSet(ids);
            // The retry delay defaults to 60 seconds and passes through clamp with bounds 15 and
            // 300. Duplicate accepted ids collapse in the set.
            return new DiagnosticsResult(CommonUtils.clamp(response.optInt("retryAfterSeconds", 60), 15, 300), acceptedIds);
        }
        ErrorLogger.fail("Failed requirement.");
        return null;
    }

    /**
     * Performs one JSON HTTP exchange. It reports the outcome to errorReporter, returns the object
     * built by JsonUtils.parseResponse, and always disconnects the connection.
     */
    public final JSONObject request(String method, String path, JSONObject body, String token) throws IOException {
        // The query string is not part of the endpoint name used for reporting.
        int query = path.indexOf('?');
        String endpoint = query >= 0 ? path.substring(0, query) : path;
        // Only four endpoints get a non-empty operation name; every other path, including the
        // pairing and diagnostics calls, is reported with "".
        String operation;
        if (endpoint.equals("device/state")) operation = "state";
        else if (endpoint.equals("device/registration")) operation = "registration";
        else if (endpoint.equals("device/app-update")) operation = "update";
        else if (endpoint.equals("device/assignment")) operation = "assignment";
        else operation = "";
        URLConnection opened = new URL(baseUrl.concat(path)).openConnection();
        HttpURLConnection connection = (HttpURLConnection) opened;
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("User-Agent", "ScreenPlayer/1.2.1 AndroidTV");
        // A null token sends the request without an Authorization header, which the pairing calls
        // rely on.
        if (token != null)
            connection.setRequestProperty("Authorization", "Bearer ".concat(token));
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        }
        try {
            if (body != null) {
                OutputStream output = connection.getOutputStream();
                Throwable writeFailure = null;
                try {
                    byte[] bytes = body.toString().getBytes(Encodings.UTF_8);
                    output.write(bytes);
                } catch (Throwable t) {
                    writeFailure = t;
                    // The failure is recorded before it is rethrown, so closeFinally receives it
                    // when it closes the stream.
                    throw t;
                } finally {
                    CloseableUtils.closeFinally(output, writeFailure);
                }
            }
            int responseCode = connection.getResponseCode();
            // Non-2xx replies are read from the error stream, so an error body still reaches the
            // parser along with the status code.
            InputStream stream = 200 <= responseCode && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream();
            String text;
            if (stream == null) {
                text = null;
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Encodings.UTF_8), 8192);
                Throwable readFailure = null;
                try {
                    text = CommonUtils.readFully(reader);
                } catch (Throwable t) {
                    readFailure = t;
                    throw t;
                } finally {
                    CloseableUtils.closeFinally(reader, readFailure);
                }
            }
            // A missing body is passed as an empty string. The status code goes both as an
            // argument and into the ResponseParser.
            JSONObject result = (JSONObject) JsonUtils.parseResponse(responseCode, text != null ? text : "", new ResponseParser(this, responseCode));
            try {
                TwoArgFunction reporter = this.errorReporter;
                if (reporter != null)
                    reporter.handleResult(null, operation);
            } catch (Throwable ignored) {
            }
            return result;
        } catch (Exception failure) {
            try {
                TwoArgFunction reporter = this.errorReporter;
                if (reporter != null)
                    reporter.handleResult(failure, operation);
            } catch (Throwable ignored) {
            }
            // The original exception is rethrown after reporting; any failure inside the reporter
            // is discarded instead of replacing it.
            throw failure;
        } finally {
            connection.disconnect();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception is thrown unchanged
        // and the return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
