/*
 * Stand-in for the device API server (the real one commands many screens and is not rebuilt here).
 * It serves, on 127.0.0.1, the endpoints DeviceApiClient calls: pairing start and poll (a code is
 * confirmed with confirm(), as the cabinet would), registration, the assignment built from a folder
 * of media files (real sizes and SHA-256) with an offline schedule of other folders when one is
 * given, the files themselves (with Range), the app update offered
 * from a folder of APKs, and it records state reports and diagnostics. Every answer is computed
 * from what it was given.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;


public final class DeviceApiServer {
    /** A pairing: the hashes the screen sent, its code and, once confirmed, its screen. */
    static final class Pairing {
        String pollSecretHash, deviceKeyHash, code, screenId;
        long expiresAtEpochMs;
    }

    public final HttpServer http;
    public final String root;
    public final Map<String, Pairing> pairings = new HashMap<>();
    /** Screens by the SHA-256 of their device key: id and name. */
    public final Map<String, String[]> screens = new HashMap<>();
    /** Folder assigned to each screen id, and its generation. */
    public final Map<String, File> assignments = new HashMap<>();
    public final Map<String, Integer> generations = new HashMap<>();
    /** Offline schedule entries of each screen, as screens read them; the folders they play by name. */
    public final Map<String, JSONArray> schedules = new HashMap<>();
    private final Map<String, File> scheduledFolders = new HashMap<>();
    /** Added to this server's clock in the time it tells screens, as a clock running ahead. */
    public long clockAheadMs;
    /** State reports as received; read by tests while the server adds to it. */
    public final List<JSONObject> states = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<JSONObject> diagnostics = new ArrayList<>();
    /** Diagnostics events with these codes are neither recorded nor accepted. */
    public final Set<String> refusedCodes = new HashSet<>();
    public long pairingLifetimeMs = 600_000L;
    public int refreshAfterSeconds = 5;
    /** APKs the app may update to, named "<versionCode>-<versionName>.apk"; null offers none. */
    public File updatesFolder;
    /** Fields put over the computed update manifest, as a misbehaving server would send them. */
    public final JSONObject updateOverrides = new JSONObject();
    private final Random random = new Random();

    public DeviceApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Points the app at this server: DeviceApiClient reads the property when it is built. */
    public void useForApp() {
        System.setProperty("tvboards.api.root", root + "/");
    }

    public void stop() {
        http.stop(0);
    }

    /** What the cabinet does when the owner types the code: the pairing becomes a screen. */
    public synchronized String confirm(String code, String screenName) {
        for (Pairing p : pairings.values()) {
            if (p.code.equals(code) && p.screenId == null && p.expiresAtEpochMs > System.currentTimeMillis()) {
                p.screenId = "screen-" + (screens.size() + 1);
                screens.put(p.deviceKeyHash, new String[]{p.screenId, screenName});
                return p.screenId;
            }
        }
        throw new IllegalArgumentException("no pairing waits for code " + code);
    }

    /** Assigns a folder of images and videos to a screen; each call is a new generation. */
    public synchronized void assign(String screenId, File folder) {
        assignments.put(screenId, folder);
        generations.merge(screenId, 1, Integer::sum);
    }

    /**
     * Adds to a screen's offline schedule an entry playing a folder from start (inclusive) to end
     * (exclusive), local times in Asia/Tashkent; the folder assigned to the screen is the base.
     * Each entry added is a new revision of the screen's plan.
     */
    public synchronized void schedule(String screenId, File folder, LocalDateTime start, LocalDateTime end) throws Exception {
        JSONArray entries = schedules.computeIfAbsent(screenId, id -> new JSONArray());
        entries.put(new JSONObject().put("id", "e" + (entries.length() + 1)).put("assignmentId", folder.getName())
                .put("start", start.toString()).put("end", end.toString()));
        scheduledFolders.put(folder.getName(), folder);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (path.startsWith("/files/")) {
                serveFile(exchange, new File(folderOf(path.split("/")[2]), path.split("/")[3]));
                return;
            }
            if (path.startsWith("/updates/")) {
                serveFile(exchange, new File(updatesFolder, path.substring(9)));
                return;
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JSONObject body = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
            String api = path.replaceFirst("^/api/v1/", "");
            if (method.equals("POST") && api.equals("device/pairing")) {
                Pairing p = new Pairing();
                p.pollSecretHash = body.getString("pollSecretHash");
                p.deviceKeyHash = body.getString("deviceKeyHash");
                p.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
                p.expiresAtEpochMs = System.currentTimeMillis() + pairingLifetimeMs;
                pairings.put(body.getString("pairingId"), p);
                reply(exchange, 200, new JSONObject().put("pairingId", body.getString("pairingId")).put("code", p.code)
                        .put("expiresAtEpochMs", p.expiresAtEpochMs).put("pollAfterSeconds", 2));
            } else if (method.equals("POST") && api.matches("device/pairing/[^/]+/poll")) {
                Pairing p = pairings.get(api.split("/")[2]);
                if (p == null || p.expiresAtEpochMs <= System.currentTimeMillis()) {
                    error(exchange, 404, "pairing_not_found");
                } else if (!sha256(body.getString("pollSecret").getBytes(StandardCharsets.UTF_8)).equals(p.pollSecretHash)) {
                    error(exchange, 403, "poll_secret_mismatch");
                } else if (p.screenId == null) {
                    reply(exchange, 200, new JSONObject().put("status", "waiting").put("pollAfterSeconds", 2).put("expiresAtEpochMs", p.expiresAtEpochMs));
                } else {
                    reply(exchange, 200, new JSONObject().put("status", "paired"));
                }
            } else {
                String[] screen = screenOf(exchange);
                if (screen == null) {
                    error(exchange, 401, "unauthorized");
                } else if (api.equals("device/registration")) {
                    reply(exchange, 200, new JSONObject().put("screen", new JSONObject().put("id", screen[0]).put("name", screen[1])));
                } else if (api.equals("device/assignment")) {
                    File folder = assignments.get(screen[0]);
                    JSONObject answer = new JSONObject().put("refreshAfterSeconds", refreshAfterSeconds);
                    answer.put("target", folder == null ? JSONObject.NULL : manifest(folder, generations.get(screen[0])));
                    if (schedules.containsKey(screen[0])) answer.put("offlineSchedule", offlineSchedule(screen[0], folder, answer.get("target")));
                    reply(exchange, 200, answer);
                } else if (api.equals("device/app-update")) {
                    reply(exchange, 200, new JSONObject().put("refreshAfterSeconds", 3600).put("update", update(exchange.getRequestURI().getQuery())));
                } else if (api.equals("device/state")) {
                    states.add(body);
                    reply(exchange, 200, new JSONObject());
                } else if (api.equals("device/diagnostics")) {
                    JSONArray events = body.getJSONArray("events");
                    JSONArray accepted = new JSONArray();
                    for (int i = 0; i < events.length(); i++) {
                        if (refusedCodes.contains(events.getJSONObject(i).getString("code"))) continue;
                        diagnostics.add(events.getJSONObject(i));
                        accepted.put(events.getJSONObject(i).getString("id"));
                    }
                    reply(exchange, 200, new JSONObject().put("acceptedIds", accepted).put("retryAfterSeconds", 15));
                } else {
                    error(exchange, 404, "not_found");
                }
            }
        } catch (Exception e) {
            error(exchange, 400, "bad_request");
        }
    }

    private String[] screenOf(HttpExchange exchange) throws Exception {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth == null ? null : screens.get(sha256(auth.replaceFirst("^Bearer ", "").getBytes(StandardCharsets.UTF_8)));
    }

    private File folderOf(String assignmentId) {
        for (File folder : assignments.values()) if (folder.getName().equals(assignmentId)) return folder;
        return scheduledFolders.getOrDefault(assignmentId, new File("/nonexistent"));
    }

    /** A screen's plan: its entries, the base (its target) and the manifests of every folder they play. */
    private JSONObject offlineSchedule(String screenId, File base, Object target) throws Exception {
        JSONArray entries = schedules.get(screenId);
        JSONArray manifests = new JSONArray();
        Set<String> shipped = new HashSet<>();
        if (base != null) {
            manifests.put(target);
            shipped.add(base.getName());
        }
        for (int i = 0; i < entries.length(); i++) {
            String id = entries.getJSONObject(i).getString("assignmentId");
            if (shipped.add(id)) manifests.put(manifest(scheduledFolders.get(id), entries.length()));
        }
        return new JSONObject().put("schemaVersion", 1).put("planId", "plan-" + screenId).put("revision", entries.length())
                .put("timeZone", "Asia/Tashkent").put("baseAssignmentId", base == null ? JSONObject.NULL : base.getName())
                .put("entries", entries).put("assignments", manifests).put("serverTimeEpochMs", System.currentTimeMillis() + clockAheadMs);
    }

    /** The assignment manifest of a folder: its files in name order, each with size and hash. */
    private JSONObject manifest(File folder, int generation) throws Exception {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        JSONArray items = new JSONArray();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            boolean video = name.matches("(?i).*\\.(mp4|webm|mkv)");
            String mime = video ? "video/mp4" : name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
            items.put(new JSONObject().put("position", i).put("mediaObjectId", folder.getName() + "-" + i).put("name", name)
                    .put("kind", video ? "video" : "image").put("mimeType", mime).put("byteSize", files[i].length())
                    .put("sha256", sha256(Files.readAllBytes(files[i].toPath()))).put("displayDurationSeconds", video ? 0 : 3)
                    .put("downloadUrl", root + "/files/" + folder.getName() + "/" + name));
        }
        return new JSONObject().put("manifestSchemaVersion", 1).put("assignmentId", folder.getName())
                .put("generation", generation).put("rotationDegrees", 0).put("items", items);
    }

    /**
     * The newest APK of updatesFolder above the versionCode the app sent, or NULL. No package parser
     * reads an APK here (Robolectric's returns null), so versionCode and versionName come from the
     * file name and the package is the one the app asked about; size and SHA-256 are the file's own.
     */
    private Object update(String query) throws Exception {
        Map<String, String> asked = new HashMap<>();
        for (String pair : query.split("&")) asked.put(pair.split("=")[0], pair.split("=", 2)[1]);
        File best = null;
        long bestCode = Long.parseLong(asked.get("versionCode"));
        for (File f : updatesFolder == null ? new File[0] : updatesFolder.listFiles()) {
            if (f.getName().matches("\\d+-.+\\.apk") && Long.parseLong(f.getName().split("-")[0]) > bestCode) {
                best = f;
                bestCode = Long.parseLong(f.getName().split("-")[0]);
            }
        }
        if (best == null) return JSONObject.NULL;
        String name = best.getName();
        JSONObject manifest = new JSONObject().put("manifestSchemaVersion", 1).put("packageName", asked.get("packageName"))
                .put("versionCode", bestCode).put("versionName", name.substring(name.indexOf('-') + 1, name.length() - 4))
                .put("byteSize", best.length()).put("sha256", sha256(Files.readAllBytes(best.toPath())))
                .put("downloadUrl", root + "/updates/" + name);
        for (java.util.Iterator<String> keys = updateOverrides.keys(); keys.hasNext(); ) {
            String key = keys.next();
            manifest.put(key, updateOverrides.get(key));
        }
        return manifest;
    }

    /** A file, or its tail from a "bytes=N-" Range: 206 then, and 416 for a range past its end. */
    /** Lowercase hex SHA-256, computed here as the real server does, not by the app's code. */
    public static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            error(exchange, 404, "not_found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
        if (from >= bytes.length && range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        reply(exchange, status, new JSONObject(java.util.Collections.singletonMap("error", java.util.Map.of("code", code, "message", code))));
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
