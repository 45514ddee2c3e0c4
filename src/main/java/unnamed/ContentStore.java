package unnamed;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloaded content: every assignment in root/<assignment id>/, each item under its SHA-256,
 * present only once its size and hash were checked, and its manifest (manifest.json) once all its
 * items are, so that it can be played without the server. Tracks the download in progress for the report.
 */
public final class ContentStore {
    public final File root;
    public volatile String downloadingId;
    public volatile Integer downloadProgress;

    public ContentStore(File root) {
        this.root = root;
    }

    /** Fetches what is missing of the target and returns it as a playlist. */
    public Playlist download(AssignmentTarget target) throws IOException {
        File dir = new File(root, target.assignmentId);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Нет места для контента: " + dir);
        long total = 0;
        for (ManifestItem item : target.items) total += item.byteSize;
        long done = 0;
        ArrayList<PlaylistItem> items = new ArrayList<>();
        downloadingId = target.assignmentId;
        downloadProgress = 0;
        try {
            for (ManifestItem item : target.items) {
                File file = new File(dir, item.sha256);
                if (file.length() != item.byteSize) fetch(item, file);
                done += item.byteSize;
                downloadProgress = total > 0 ? (int) (done * 100 / total) : 100;
                items.add(new PlaylistItem(item.kind.equals("video") ? "video" : "image", item.position, file.getName(), item.byteSize, item.displayDurationSeconds));
            }
            JSONArray manifestItems = new JSONArray();
            for (ManifestItem i : target.items) {
                manifestItems.put(new JSONObject().put("position", i.position).put("mediaObjectId", i.mediaObjectId).put("name", i.name)
                        .put("kind", i.kind).put("mimeType", i.mimeType).put("byteSize", i.byteSize).put("sha256", i.sha256)
                        .put("displayDurationSeconds", i.displayDurationSeconds).put("downloadUrl", i.downloadUrl));
            }
            Files.write(new File(dir, "manifest.json").toPath(), new JSONObject().put("manifestSchemaVersion", 1).put("assignmentId", target.assignmentId)
                    .put("generation", target.generation).put("rotationDegrees", target.rotationDegrees).put("items", manifestItems).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            downloadingId = null;
            downloadProgress = null;
        }
        return new Playlist(target.assignmentId, target.rotationDegrees, items);
    }

    /** The assignment whose items are all on the device, as its manifest says, or null. */
    public AssignmentTarget load(String assignmentId) {
        try {
            File manifest = new File(new File(root, assignmentId), "manifest.json");
            return DeviceApiClient.parseManifest(new JSONObject(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static void fetch(ManifestItem item, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(item.downloadUrl).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Файл не скачан: HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                ByteStreams.copy(in, out);
            }
            // A file of another size or hash is never kept.
            if (part.length() != item.byteSize || !UpdateManager.fileSha256(part).equals(item.sha256) || !part.renameTo(file)) {
                part.delete();
                throw new IOException("Файл повреждён при скачивании: " + item.name);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    /** Checks that a playlist about to become the active content is whole; fails when one of its files is gone. */
    public void activate(Playlist playlist) throws ContentException {
        for (PlaylistItem item : playlist.items) {
            if (new File(new File(root, playlist.id), item.fileName).length() != item.fileSize) throw new ContentException("local_file_missing");
        }
    }
}
