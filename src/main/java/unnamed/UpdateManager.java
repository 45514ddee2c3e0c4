/*
 * Holds several separate jobs that reuse the same four untyped fields, and each constructor fills
 * those fields for one job. The jobs are an app self-update check, a capped text journal of
 * DiagnosticEvent records, row and column reads over a SimpleArrayMap object, and a decoder that turns compressed
 * subtitle segments into bitmap cues. Every method casts store, entries, backupFile and
 * journalFile to the type its own job needs, so an instance works only with the methods of the job
 * it was built for. The update check calls downloadApk, fileSha256 and signingCertHashes in turn.
 * The journal methods all end in save, which rewrites the whole journal text from journalText.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class UpdateManager implements SubtitleParser {
    /**
     * The meaning of these four fields depends on the job. store is the scope string, a DeviceApiClient
     * or a segment buffer. entries is the journal list, a Context or a buffer. backupFile is a
     * File, a PackageManager or the decoder state. journalFile is a File, the update directory, a
     * SimpleArrayMap object or the Inflater.
     */
    public Object store;
    public Object entries;
    public Object backupFile;
    public Object journalFile;

    /**
     * A null source makes store fall back to the shared empty list rather than a copy of source.
     */
    public UpdateManager(ImmutableList source, zr entries, zr backup, zr journal) {
        ImmutableList list;
        if (source != null) {
            list = ImmutableList.copyOf(source);
        } else {
            list = ImmutableList.of();
        }
        this.store = list;
        this.entries = entries;
        this.backupFile = backup;
        this.journalFile = journal;
    }

    /**
     * Collects the leading run of entries that share the first entry's appVersionCode and androidApi, under
     * the instance lock. For values A, A, B, A, the group holds only the first two, because the
     * scan stops at B. An empty journal returns EmptyCollections.LIST without building a group.
     */
    public static List firstGroup(UpdateManager updateManager) {
        List empty;
        synchronized (updateManager) {
            ArrayList<DiagnosticEvent> arrayList = (ArrayList<DiagnosticEvent>) updateManager.entries;
            DiagnosticEvent first = arrayList.isEmpty() ? null : arrayList.get(0);
            if (first != null) {
                ArrayList<DiagnosticEvent> all = (ArrayList<DiagnosticEvent>) updateManager.entries;
                ArrayList group = new ArrayList<>();
                int size = all.size();
                for (int i = 0; i < size; i++) {
                    DiagnosticEvent entry = all.get(i);
                    // the group ends at the first entry of another appVersionCode or androidApi
                    if (entry.appVersionCode != first.appVersionCode || entry.androidApi != first.androidApi) {
                        break;
                    }
                    group.add(entry);
                }
                return CollectionsKt.take(group, CommonUtils.clamp(50, 1, 50));
            }
            empty = EmptyCollections.LIST;
        }
        return empty;
    }

    /**
     * Writes the body of info.downloadUrl into file and resumes from the bytes already there. The
     * byte counter starts at the existing length when the server resumes, so the size cap always
     * applies to the whole file rather than to this response alone.
     */
    public static void downloadApk(UpdateInfo info, File file, boolean allowResume) throws IOException {
        long length = file.length();
        URLConnection openConnection = new URL(info.downloadUrl).openConnection();
        HttpURLConnection http = (HttpURLConnection) openConnection;
        http.setConnectTimeout(15000);
        http.setReadTimeout(30000);
        http.setUseCaches(false);
        http.setRequestProperty("Accept", "application/vnd.android.package-archive");
        http.setRequestProperty("User-Agent", "NimbusDisplay/1.2.1 AndroidTV");
        // With 4000 bytes already on disk, the request asks for "bytes=4000-". An empty or missing
        // file sends no Range header.
        if (length > 0) {
            http.setRequestProperty("Range", "bytes=" + length + "-");
        }
        try {
            int responseCode = http.getResponseCode();
            // A 416 reply means the stored bytes cannot be resumed. The file is deleted and the
            // call retries once from zero with allowResume false, so a second 416 fails as a
            // non-2xx status instead of looping.
            if (responseCode == 416 && allowResume) {
                file.delete();
                downloadApk(info, file, false);
                return;
            }
            if (200 > responseCode || responseCode >= 300) {
                throw new IOException("Сервер не отдал обновление (" + responseCode + ")");
            }
            // Only a 206 reply appends to the file. A 200 reply to a ranged request carries the
            // full body, so the partial file is deleted and the count restarts at 0.
            boolean resumed = length > 0 && responseCode == 206;
            if (length > 0 && !resumed) {
                file.delete();
            }
            if (!resumed) {
                length = 0;
            }
            InputStream inputStream = http.getInputStream();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file, resumed);
                try {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        length += read;
                        // The download stops as soon as the total passes the manifest size, before
                        // the extra bytes are written.
                        if (length > info.byteSize) {
                            throw new IOException("Размер обновления превысил манифест");
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The data is synced before closing, so the length and hash checks the caller
                    // makes next see bytes that are on disk.
                    fileOutputStream.getFD().sync();
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableUtils.closeFinally(fileOutputStream, error);
                        throw rethrown;
                    }
                }
                fileOutputStream.close();
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    CloseableUtils.closeFinally(inputStream, error);
                    throw rethrown;
                }
            }
            inputStream.close();
        } finally {
            http.disconnect();
        }
    }

    /**
     * Set equality that never throws. Two identical references are equal. A non-Set is unequal.
     * Otherwise the sets must have the same size and this set must contain every element of the
     * other. A NullPointerException or ClassCastException from containsAll counts as unequal.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set != obj) {
            if (obj instanceof Set) {
                try {
                    Set other = (Set) obj;
                    if (set.size() == other.size() && set.containsAll(other)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException unused) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Streams the file through SHA-256 in 8 KB chunks and returns 64 lowercase hex characters. The
     * output matches the lowercased manifest hash with a plain equals.
     */
    public static String fileSha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        BufferedInputStream buffered = new BufferedInputStream(new FileInputStream(file), 8192);
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int read = buffered.read(buffer);
                if (read < 0) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableUtils.closeFinally(buffered, error);
            }
        }
        buffered.close();
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // With %02x, a negative byte prints as its unsigned value, so -1 becomes "ff" and 10
            // becomes "0a".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Builds the set of SHA-256 hex hashes of the package's signing certificates. It reads the APK
     * content signers on API 28 and above, and the legacy signatures field below that. A missing
     * signing block gives an empty array, so the result holds no hashes rather than failing.
     */
    public static Set signingCertHashes(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        Signature[] sig;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            sig = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
            if (sig == null) {
                sig = new Signature[0];
            }
        } else {
            sig = packageInfo.signatures;
            if (sig == null) {
                sig = new Signature[0];
            }
        }
        ArrayList arrayList = new ArrayList(sig.length);
        for (Signature signature : sig) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            arrayList.add(builder.toString());
        }
        return CollectionUtils.toSet(arrayList);
    }

    public synchronized void checkCacheForPurge(Set set, Set set2) throws IOException {
        // purgeKeys keeps only the keys that appear in both arguments. When there is no overlap,
        // the method returns without touching the list or the file.
        Set purgeKeys = CollectionUtils.toMutableSet(set);
        purgeKeys.retainAll(set2);
        if (purgeKeys.isEmpty()) {
            return;
        }
        ArrayList<DiagnosticEvent> arrayList = (ArrayList<DiagnosticEvent>) this.entries;
        int i = 0;
        // Compacts the kept entries to the front and keeps their order. set() is not a structural
        // change, so the for-each loop raises no ConcurrentModificationException. For keys a, b, c
        // with b purged, the list becomes a, c, c with i = 2, and the cleanup loop removes the
        // last copy.
        for (DiagnosticEvent journalEntry : arrayList) {
            String str = journalEntry.id;
            boolean contains = purgeKeys.contains(str);
            if (!contains) {
                arrayList.set(i, journalEntry);
                i++;
            }
        }
        // drop the tail left over after compacting the kept entries
        for (int last = arrayList.size() - 1; last >= i; last--) {
            arrayList.remove(last);
        }
        // The journal is written only when at least one entry was actually purged.
        this.save();
    }

    public synchronized void append(DiagnosticEvent journalEntry) throws IOException {
        Set set = DiagnosticEvent.keys;
        String key = journalEntry.encode();
        // The entry's encoded form is checked against the entry before anything is added, so a
        // rejected entry leaves both the list and the file unchanged.
        if (!JsonUtils.areEqual(CloseableUtils.parseLine(key), journalEntry)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ArrayList list = (ArrayList) this.entries;
        list.add(journalEntry);
        // drop the oldest entries until the journal fits its limits
        while (true) {
            // The journal stays at no more than 1000 entries and 1,000,000 bytes of journal text,
            // by removing the oldest entry first. A single entry too large on its own is removed
            // as well, leaving only the scope line, which is then saved. The text is rebuilt on
            // each pass.
            if (list.size() <= 1000) {
                byte[] bytes = this.journalText().getBytes(Encodings.UTF_8);
                if (bytes.length <= 1000000) {
                    this.save();
                    return;
                }
            }
            list.remove(0);
        }
    }

    /**
     * Accepts only 64 lowercase hex characters. Anything else throws before any state changes.
     */
    public synchronized void setScope(String scope) throws IOException {
        boolean matches = Pattern.compile("[0-9a-f]{64}").matcher(scope).matches();
        if (matches) {
            String current = (String) this.store;
            // The journal is cleared only when it moves from one scope to a different one. Setting
            // the first scope, or the same scope again, keeps the existing entries.
            if (current != null && !current.equals(scope)) {
                ((ArrayList) this.entries).clear();
            }
            this.store = scope;
            this.save();
        } else {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Fetches the update manifest and checks every field. It then downloads or reuses the APK and
     * verifies it against the manifest and the installed package before returning UpdateReady.
     * When there is no update, it returns RetryLater with the refresh interval. Any exception,
     * including IOException and JSONException, reaches the caller through sneakyThrow.
     */
    public UpdateResult checkForUpdate(String token) {
        try {
            DeviceApiClient apiClient = (DeviceApiClient) this.store;
            JSONObject response = apiClient.request("GET", "device/app-update?".concat(CollectionUtils.joinToString(ArrayUtils.asIterable(new Pair[]{new Pair("packageName", "uz.tvboards.player"), new Pair("versionCode", "16"), new Pair("versionName", "1.2.1"), new Pair("channel", "sideload")}), "&", null, null, new QueryEncoder(apiClient, (byte) 1), 30)), null, token);
            // The refresh interval defaults to 21600 when the server leaves it out. It passes
            // through CommonUtils.clamp with 900 and 86400 before use.
            int refreshAfterSeconds = CommonUtils.clamp(response.optInt("refreshAfterSeconds", 21600), 900, 86400);
            JSONObject optJSONObject = response.optJSONObject("update");
            UpdateResponse updateResponse;
            if (optJSONObject == null) {
                updateResponse = new UpdateResponse(null, refreshAfterSeconds);
            } else {
                // The getX calls throw JSONException when a field is missing. That exception and
                // this schema-version IOException both leave through the final catch.
                if (optJSONObject.getInt("manifestSchemaVersion") != 1) {
                    throw new IOException("Сервер прислал неподдерживаемую версию манифеста приложения");
                }
                String packageName = optJSONObject.getString("packageName");
                long versionCode = optJSONObject.getLong("versionCode");
                String versionName = optJSONObject.getString("versionName");
                long byteSize = optJSONObject.getLong("byteSize");
                // The hash is lowercased so that it compares directly with the output of
                // fileSha256.
                String sha256 = optJSONObject.getString("sha256").toLowerCase(Locale.ROOT);
                String downloadUrl = optJSONObject.getString("downloadUrl");

                UpdateInfo updateInfo = new UpdateInfo(packageName, versionCode, versionName, byteSize, sha256, downloadUrl);
                // Each rejected manifest field calls ByteMessage.fail with a message, then returns
                // null rather than an UpdateResult.
                if (!packageName.equals("uz.tvboards.player")) {
                    ByteMessage.fail("Неверный пакет обновления");
                    return null;
                }
                // The update must be strictly newer than 16. A versionCode of 16 is rejected and
                // 17 is accepted.
                if (versionCode <= 16) {
                    ByteMessage.fail("Неверная версия обновления");
                    return null;
                }
                if (byteSize <= 0) {
                    ByteMessage.fail("Неверный размер обновления");
                    return null;
                }
                if (!Pattern.compile("^[0-9a-f]{64}$").matcher(sha256).matches()) {
                    ByteMessage.fail("Неверная контрольная сумма обновления");
                    return null;
                }
                updateResponse = new UpdateResponse(updateInfo, refreshAfterSeconds);
            }
            int refreshAfter = updateResponse.refreshAfter;
            UpdateInfo info = updateResponse.info;

            if (info == null) {
                return new RetryLater(refreshAfter);
            }
            long versionCode = info.versionCode;
            // In this job, journalFile is the directory that holds update files.
            File updateDir = (File) this.journalFile;
            if (!updateDir.exists() && !updateDir.mkdirs()) {
                throw new IOException("Не удалось создать папку обновлений");
            }
            long byteSize = info.byteSize;
            String sha256 = info.sha256;
            // The names come from the version and the hash, for example "17-<hash>.apk" and
            // "17-<hash>.part". A new manifest therefore gets fresh names, and the sweep below
            // deletes any file that belongs to another manifest.
            String baseName = versionCode + "-" + sha256;
            File file = new File(updateDir, baseName.concat(".apk"));
            File partFile = new File(updateDir, baseName.concat(".part"));
            File[] listFiles = updateDir.listFiles();
            if (listFiles != null) {
                // remove leftovers of other updates
                for (File it : listFiles) {
                    if (!JsonUtils.areEqual(it, file) && !JsonUtils.areEqual(it, partFile)) {
                        it.delete();
                    }
                }
            }
            // An existing .apk is reused only when both its length and its hash match. Otherwise
            // it is deleted, and the download resumes from the .part file. A .part file longer
            // than byteSize cannot be a prefix of the update, so it is discarded.
            if (!file.isFile() || file.length() != byteSize || !fileSha256(file).equals(sha256)) {
                file.delete();
                if (partFile.length() > byteSize) {
                    partFile.delete();
                }
                downloadApk(info, partFile, true);
                // downloadApk guards only against too many bytes, so a short body is caught here.
                if (partFile.length() != byteSize) {
                    throw new IOException("Обновление скачано не полностью");
                }
                // A hash mismatch deletes the partial file, so the next attempt starts from zero
                // instead of resuming corrupt bytes.
                if (!fileSha256(partFile).equals(sha256)) {
                    partFile.delete();
                    throw new IOException("Контрольная сумма обновления не совпала");
                }
                // The .apk name is assigned only after the length and hash checks have passed.
                if (!partFile.renameTo(file)) {
                    throw new IOException("Не удалось завершить подготовку обновления");
                }
            }
            // In this job, entries is the app Context and backupFile is the PackageManager.
            Context context = (Context) this.entries;
            PackageManager packageManager = (PackageManager) this.backupFile;
            PackageInfo archive = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), (Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES));
            if (archive == null) {
                throw new IOException("Скачанный файл не является APK");
            }
            // The archive's package name must equal both the running app's package and the
            // manifest's package name.
            if (!JsonUtils.areEqual(archive.packageName, context.getPackageName()) || !JsonUtils.areEqual(archive.packageName, info.packageName)) {
                file.delete();
                throw new IOException("Имя пакета обновления не совпало");
            }
            // Below API 28 the int versionCode field is used, and from API 28 on the long version
            // code is used. Either way it must equal the manifest version and be above 16.
            if (((Build.VERSION.SDK_INT >= 28 ? archive.getLongVersionCode() : archive.versionCode) != versionCode || versionCode <= 16)) {
                file.delete();
                throw new IOException("Номер версии APK не совпал с манифестом");
            }
            PackageManager pm = (PackageManager) this.backupFile;
            String packageName = context.getPackageName();
            int flags = Build.VERSION.SDK_INT >= 28
                    ? PackageManager.GET_SIGNING_CERTIFICATES
                    : PackageManager.GET_SIGNATURES;
            PackageInfo installed = pm.getPackageInfo(packageName, flags);
            // The signer hash set of the archive must equal the installed app's set. Two empty
            // sets would compare equal, so an archive with no readable signers is rejected
            // separately.
            if (!signingCertHashes(archive).equals(signingCertHashes(installed)) || signingCertHashes(archive).isEmpty()) {
                file.delete();
                throw new IOException("Ключ подписи APK не совпал с установленным Nimbus Display");
            }
            return new UpdateReady(info, file, refreshAfter);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rows are stored flat, two slots per row, at index 2 * i + i2. For example, row 3 with i2 = 1
     * reads g[7]. Only i2 values of 0 and 1 stay inside the row's own pair.
     */
    public Object valueAt(int i, int i2) {
        SimpleArrayMap map = (SimpleArrayMap) this.journalFile;
        return map.g[(i << 1) + i2];
    }

    public void discardEntry(int i) {
        ((SimpleArrayMap) this.journalFile).h(i);
    }

    /**
     * The first line is "scope", a tab, and then the scope, or "-" when none is set. Entries
     * follow, one per line, rendered through ByteMessage((byte) 3). With no scope and no entries,
     * the text starts "scope\t-\n".
     */
    public String journalText() {
        String scope = (String) this.store;
        if (scope == null) {
            scope = "-";
        }
        ArrayList<DiagnosticEvent> entries = (ArrayList<DiagnosticEvent>) this.entries;
        return "scope\t" + scope + "\n" + CollectionUtils.joinToString(entries, "\n", null, entries.isEmpty() ? "" : "\n", new ByteMessage((byte) 3), 26);
    }

    /**
     * Commits the journal by writing the full text to "<journal>.next" and syncing it. It then
     * moves the current journal to the backup name, renames the pending file into place, and
     * deletes the backup. At every step either the journal or its backup holds the last committed
     * text.
     */
    public void save() throws IOException {
        File backup = (File) this.backupFile;
        File journal = (File) this.journalFile;
        String parent = journal.getParent();
        if (parent != null) {
            // The result of mkdirs is ignored. A directory that is still missing makes the
            // FileOutputStream below throw.
            new File(parent).mkdirs();
        }
        File pending = new File(journal.getPath() + ".next");
        FileOutputStream fileOutputStream = new FileOutputStream(pending);
        try {
            byte[] bytes = journalText().getBytes(Encodings.UTF_8);
            fileOutputStream.write(bytes);
            fileOutputStream.getFD().sync();
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableUtils.closeFinally(fileOutputStream, error);
            }
        }
        fileOutputStream.close();
        // A stale backup is removed first, because renameTo onto an existing file can fail.
        if (backup.exists() && !backup.delete()) {
            throw new IOException("Diagnostic backup unavailable");
        }
        if (journal.exists() && !journal.renameTo(backup)) {
            throw new IOException("Diagnostic journal unavailable");
        }
        // If the pending file cannot take the journal's name, the backup is moved back so that the
        // previous journal stays readable.
        if (!pending.renameTo(journal)) {
            backup.renameTo(journal);
            throw new IOException("Diagnostic journal not committed");
        }
        backup.delete();
    }

    @Override
    public Subtitle parseToLegacySubtitle(byte[] data, int offset, int length) {
        return SubtitleParserDefaults.parseToLegacySubtitle(this, data, offset, length);
    }

    /**
     * Copies column i of every row into objArr, following the toArray(T[]) rules. A smaller array
     * is replaced with a new one of the same component type and length h. A larger array gets null
     * just after the last row. With h = 3 and an array of 5, slots 0 to 2 are filled, slot 3 is
     * null, and slot 4 is left as it was.
     */
    public Object[] copyRow(int i, Object[] objArr) {
        SimpleArrayMap map = (SimpleArrayMap) this.journalFile;
        int size = map.h;
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int row = 0; row < size; row++) {
            objArr[row] = valueAt(row, i);
        }
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    /**
     * Decodes one packet into subtitle cues. The bytes may be inflated first. Segments are then
     * read in order: they fill a palette, collect pixel data, or set the plane size and position.
     * An end segment turns the collected state into a bitmap cue. All cues go to outputConsumer in
     * a single CuesWithTiming call.
     */
    @Override
    public void parse(byte[] data, int offset, int length, OutputOptions options, CuesConsumer outputConsumer) {
        CueBuilder dVDSubtitleDecoder = (CueBuilder) this.backupFile;
        int[] palette = dVDSubtitleDecoder.b;
        ParsableByteArray parsableBitArray = dVDSubtitleDecoder.a;
        ParsableByteArray parsableByteArray = (ParsableByteArray) this.entries;
        ParsableByteArray parsableByteArray2 = (ParsableByteArray) this.store;
        parsableByteArray2.K(data, offset + length);
        parsableByteArray2.M(offset);
        Inflater inflater = (Inflater) this.journalFile;
        // The Inflater is created on the first call and kept in journalFile for reuse by later
        // packets.
        if (inflater == null) {
            inflater = new Inflater();
            this.journalFile = inflater;
        }
        // zlib-compressed input starts with 0x78
        if (parsableByteArray2.a() > 0 && parsableByteArray2.j() == 120 && Inflation.maybeInflate(parsableByteArray2, parsableByteArray, inflater)) {
            parsableByteArray2.K(parsableByteArray.a, parsableByteArray.c);
        }
        // All decoder state is cleared before each packet, so nothing from an earlier packet mixes
        // into this one.
        dVDSubtitleDecoder.d = 0;
        dVDSubtitleDecoder.e = 0;
        dVDSubtitleDecoder.f = 0;
        dVDSubtitleDecoder.g = 0;
        dVDSubtitleDecoder.h = 0;
        dVDSubtitleDecoder.i = 0;
        parsableBitArray.J(0);
        dVDSubtitleDecoder.c = false;
        ArrayList arrayList = new ArrayList();
        while (parsableByteArray2.a() >= 3) {
            int limit = parsableByteArray2.c;
            int type = parsableByteArray2.z();
            int segmentLength = parsableByteArray2.G();
            int segmentEnd = parsableByteArray2.b + segmentLength;
            Cue cue;
            // A segment whose declared length runs past the buffer limit yields no cue.
            if (segmentEnd > limit) {
                parsableByteArray2.M(limit);
                cue = null;
            } else {
                if (type != 128) {
                    switch (type) {
                        case 20: {
                            // The palette segment is used only when its length minus a 2-byte
                            // prefix divides into 5-byte entries. A length of 12 gives 2 entries,
                            // and a length of 11 skips the segment.
                            if (segmentLength % 5 != 2) {
                                break;
                            }
                            parsableByteArray2.N(2);
                            Arrays.fill(palette, 0);
                            int count = segmentLength / 5;
                            for (int n = 0; n < count; n++) {
                                int index = parsableByteArray2.z();
                                int luma = parsableByteArray2.z();
                                int cr = parsableByteArray2.z();
                                int cb = parsableByteArray2.z();
                                int alpha = parsableByteArray2.z();
                                double y = luma;
                                double crOffset = cr - 128;
                                double cbOffset = cb - 128;
                                // YCrCb palette entry to ARGB
                                int argb = alpha << 24 | Util.constrainValue((int) (1.402 * crOffset + y), 0, 255) << 16
                                        | Util.constrainValue((int) (y - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8;
                                // For luma 128 with cr and cb both 128, both offsets are 0, so all
                                // three channel values passed to Util.constrainValue are 128.
                                palette[index] = Util.constrainValue((int) (cbOffset * 1.772 + y), 0, 255) | argb;
                            }
                            dVDSubtitleDecoder.c = true;
                            break;
                        }
                        case 21: {
                            if (segmentLength < 4) {
                                break;
                            }
                            parsableByteArray2.N(3);
                            // When the 0x80 flag is set, the segment starts a new bitmap. It
                            // carries a data length and the bitmap size in h and i, which uses 7
                            // more bytes. That is why remaining drops from segmentLength - 4 to
                            // segmentLength - 11.
                            boolean firstFragment = (0x80 & parsableByteArray2.z()) != 0;
                            int remaining = segmentLength - 4;
                            if (firstFragment) {
                                if (remaining < 7) {
                                    break;
                                }
                                int dataLength = parsableByteArray2.C();
                                if (dataLength < 4) {
                                    break;
                                }
                                dVDSubtitleDecoder.h = parsableByteArray2.G();
                                dVDSubtitleDecoder.i = parsableByteArray2.G();
                                parsableBitArray.J(dataLength - 4);
                                remaining = segmentLength - 11;
                            }
                            int position = parsableBitArray.b;
                            int dataLimit = parsableBitArray.c;
                            if (position < dataLimit && remaining > 0) {
                                // Each copy is limited both by this segment's remaining bytes and
                                // by the gap between parsableBitArray.b and parsableBitArray.c.
                                // Later fragments append where the last copy stopped.
                                int min = Math.min(remaining, dataLimit - position);
                                parsableByteArray2.k(parsableBitArray.a, position, min);
                                parsableBitArray.M(position + min);
                            }
                            break;
                        }
                        case 22:
                            // Segments shorter than 19 bytes are skipped. d and e become the plane
                            // size, and f and g become the position used by the cue below.
                            if (segmentLength < 19) {
                                break;
                            }
                            dVDSubtitleDecoder.d = parsableByteArray2.G();
                            dVDSubtitleDecoder.e = parsableByteArray2.G();
                            parsableByteArray2.N(11);
                            dVDSubtitleDecoder.f = parsableByteArray2.G();
                            dVDSubtitleDecoder.g = parsableByteArray2.G();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    int dataLimit;
                    // A cue is built only when the plane size and bitmap size are non-zero, a
                    // palette has arrived, and the pixel data filled exactly the announced length.
                    // The state is cleared afterwards either way.
                    if (dVDSubtitleDecoder.d != 0 && dVDSubtitleDecoder.e != 0 && dVDSubtitleDecoder.h != 0 && dVDSubtitleDecoder.i != 0
                            && (dataLimit = parsableBitArray.c) != 0 && parsableBitArray.b == dataLimit && dVDSubtitleDecoder.c) {
                        parsableBitArray.M(0);
                        int pixelCount = dVDSubtitleDecoder.h * dVDSubtitleDecoder.i;
                        int[] pixels = new int[pixelCount];
                        int pixel = 0;
                        // run-length encoded bitmap
                        while (pixel < pixelCount) {
                            // A non-zero index is a single pixel. A zero followed by a zero flag
                            // byte advances no pixel. Otherwise the flag byte gives a 6-bit run
                            // length, or a 14-bit one when 0x40 is set. The run uses palette[0]
                            // unless 0x80 is set, in which case a colour index follows. For
                            // example, flags 0x45 then 0x10 give a run of (5 << 8) | 16 = 1296.
                            int colorIndex = parsableBitArray.z();
                            int next;
                            if (colorIndex != 0) {
                                next = pixel + 1;
                                pixels[pixel] = palette[colorIndex];
                            } else {
                                int flags = parsableBitArray.z();
                                if (flags == 0) {
                                    continue;
                                }
                                int runLength = (flags & 0x40) == 0 ? flags & 0x3f : (flags & 0x3f) << 8 | parsableBitArray.z();
                                int color = (flags & 0x80) == 0 ? palette[0] : palette[parsableBitArray.z()];
                                // Runs are cut at pixelCount, so a long run cannot write past the
                                // end of the array.
                                next = Math.min(runLength + pixel, pixelCount);
                                Arrays.fill(pixels, pixel, next, color);
                            }
                            pixel = next;
                        }
                        Bitmap createBitmap = Bitmap.createBitmap(pixels, dVDSubtitleDecoder.h, dVDSubtitleDecoder.i, Bitmap.Config.ARGB_8888);
                        float x = dVDSubtitleDecoder.f;
                        float planeWidth = dVDSubtitleDecoder.d;
                        float y = dVDSubtitleDecoder.g;
                        float planeHeight = dVDSubtitleDecoder.e;
                        // Position and size are stored as fractions of the plane. On a 1920-wide
                        // plane, a 960-wide bitmap at x = 480 gives a position of 0.25 and a width
                        // of 0.5.
                        float width = dVDSubtitleDecoder.h / planeWidth;
                        float height = dVDSubtitleDecoder.i / planeHeight;
                        cue = new Cue(null, null, null, createBitmap, y / planeHeight, 0, 0, x / planeWidth, 0, Integer.MIN_VALUE,
                                -3.4028235E38f, width, height, false, -16777216, Integer.MIN_VALUE, 0.0f, 0);
                    } else {
                        cue = null;
                    }
                    dVDSubtitleDecoder.d = 0;
                    dVDSubtitleDecoder.e = 0;
                    dVDSubtitleDecoder.f = 0;
                    dVDSubtitleDecoder.g = 0;
                    dVDSubtitleDecoder.h = 0;
                    dVDSubtitleDecoder.i = 0;
                    parsableBitArray.J(0);
                    dVDSubtitleDecoder.c = false;
                }
                parsableByteArray2.M(segmentEnd);
            }
            if (cue != null) {
                arrayList.add(cue);
            }
        }
        // outputConsumer receives exactly one CuesWithTiming per call, even when the cue list is empty.
        outputConsumer.accept(new CuesWithTiming(arrayList, C.TIME_UNSET, C.TIME_UNSET));
    }

    /**
     * Does nothing, because r already clears the decoder state at the start of every packet.
     */
    @Override
    public void reset() {
    }

    /**
     * Builds an instance for the row and column job, where only journalFile is set.
     */
    public UpdateManager(SimpleArrayMap map) {
        this.journalFile = map;
    }

    public UpdateManager() {
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as-is, checked or not. The
     * RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
     * treats the call as ending the method, although it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
