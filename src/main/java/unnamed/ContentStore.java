package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Downloaded content: every assignment in root/<assignment id>/, each item under its SHA-256,
 * present only once its size and hash were checked. Tracks the download in progress for the report.
 */
public final class ContentStore {
    public final File root;
    public volatile String downloadingId;
    public volatile Integer downloadProgress;
    public volatile String activeId;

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
        } finally {
            downloadingId = null;
            downloadProgress = null;
        }
        return new Playlist(target.assignmentId, target.rotationDegrees, items);
    }

    private static void fetch(ManifestItem item, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(item.downloadUrl).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Файл не скачан: HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                ql.H(in, out);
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

    /** Makes a downloaded playlist the active content; fails when one of its files is gone. */
    public void activate(Playlist playlist) throws ContentException {
        for (PlaylistItem item : playlist.items) {
            if (new File(new File(root, playlist.id), item.fileName).length() != item.fileSize) throw new ContentException("local_file_missing");
        }
        activeId = playlist.id;
    }
}
