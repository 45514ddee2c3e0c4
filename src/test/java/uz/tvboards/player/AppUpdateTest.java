/*
 * Exercises the self-update path against a local DeviceApiServer that offers version 17 of the
 * app: finding the update, checking its manifest, downloading with resume, verifying the SHA-256
 * and handing the APK to the package installer. setUp gives every test the same starting state.
 * The server knows the device token k, holds the APK bytes in its offered folder, and
 * Robolectric's package manager knows what the downloaded archive contains. One test runs the
 * whole path from a MainActivity start. The others call checkForUpdate directly through an updater
 * built by updater().
 */
package uz.tvboards.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.Security;

import standin.DeviceApiServer;
import standin.MemoryKeyStore;
import unnamed.DeviceApiClient;
import unnamed.PlayerStateStore;
import unnamed.UpdateManager;
import unnamed.UpdateReady;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * These 25 bytes are the whole APK the server offers; their SHA-256 is part of the downloaded
     * and partial file names.
     */
    static final String APK = "PK fake APK of version 17";
    DeviceApiServer server;
    Context app;
    File updates;
    String hash;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new DeviceApiServer();
        server.useForApp();
        // The server keys screens by the SHA-256 of the token, so the token k used below maps to
        // screen-1.
        server.screens.put(DeviceApiServer.sha256("k".getBytes(StandardCharsets.UTF_8)), new String[]{"screen-1", "Зал"});
        server.updatesFolder = new File(app.getCacheDir(), "offered");
        server.updatesFolder.mkdirs();
        // The file name carries version 17, the same version code the archive info below reports.
        Files.write(new File(server.updatesFolder, "17-1.2.2.apk").toPath(), APK.getBytes());
        hash = DeviceApiServer.sha256(APK.getBytes(StandardCharsets.UTF_8));
        updates = new File(app.getFilesDir(), "updates");
        // Robolectric's package manager cannot parse an APK: it is told what the parser would read,
        // and the installed app gets the same signer.
        SigningInfo signers = new SigningInfo();
        shadowOf(signers).setSignatures(new Signature[]{new Signature("0a0b")});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.setLongVersionCode(17);
        archive.signingInfo = signers;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registered for the exact path the finished download lands at, named by version and hash.
        pm.setPackageArchiveInfo(new File(updates, "17-" + hash + ".apk").getAbsolutePath(), archive);
        pm.getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signers;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UpdateManager updater() {
        // The fields are filled by hand with what the tests need: the API client, the app context,
        // the package manager and the updates folder.
        UpdateManager updater = new UpdateManager();
        updater.store = new DeviceApiClient();
        updater.entries = app;
        updater.backupFile = app.getPackageManager();
        updater.journalFile = updates;
        return updater;
    }

    @Test
    public void updateIsFoundDownloadedVerifiedAndHandedToInstaller() throws Exception {
        // Storing the token encrypted needs a provider named AndroidKeyStore, which the JVM lacks;
        // MemoryKeyStore is registered once and stays for later tests.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new MemoryKeyStore());
        SharedPreferences state = app.getSharedPreferences("player_state", 0);
        new PlayerStateStore((Object) state).encryptAndStore("device_token", "k");
        // A due time of 1 ms after the epoch is long past, so the check is due as soon as
        // MainActivity starts.
        state.edit().putLong("next_app_update_check_at", 1L).commit();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the check clears the wait once it has handed the APK to the installer
        for (long end = System.currentTimeMillis() + 20_000; state.contains("next_app_update_check_at"); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) fail("no install: " + state.getString("app_update_install_error", null));
        }
        assertTrue(new File(updates, "17-" + hash + ".apk").isFile());
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // The first session must belong to the app's own package.
        PackageInstaller.SessionInfo session = installer.getAllSessions().get(0);
        assertEquals("uz.tvboards.player", session.getAppPackageName());
        // the committed session reports its status to AppUpdateResultActivity
        shadowOf(installer).setSessionSucceeds(session.getSessionId());
        // The session status arrives as a started activity, recorded on the application rather
        // than on any activity.
        Intent status = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(AppUpdateResultActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("uz.tvboards.player.APP_UPDATE_INSTALL_STATUS", status.getAction());
    }

    @Test
    public void manifestRules() throws Exception {
        String[][] bad = {{"packageName", "com.other", "Неверный пакет обновления"}, {"versionCode", "16", "Неверная версия обновления"},
                {"byteSize", "0", "Неверный размер обновления"}, {"sha256", "xyz", "Неверная контрольная сумма обновления"}};
        for (String[] field : bad) {
            // Each override is removed before the next, so every case has exactly one bad field
            // and must produce its own message.
            server.updateOverrides.put(field[0], field[1]);
            try {
                updater().checkForUpdate("k");
                fail(field[0]);
            } catch (IllegalArgumentException e) {
                assertEquals(field[2], e.getMessage());
            }
            server.updateOverrides.remove(field[0]);
        }
        // an upper-case hash is the same hash
        server.updateOverrides.put("sha256", hash.toUpperCase());
        assertTrue(updater().checkForUpdate("k") instanceof UpdateReady);
    }

    @Test
    public void resumeAnd416RestartAndHashMismatch() throws Exception {
        updates.mkdirs();
        // The partial download has the final file's version-and-hash name with a .part suffix.
        File part = new File(updates, "17-" + hash + ".part");
        // a wrong prefix is resumed (206 appends the rest), fails the hash and is deleted
        Files.write(part.toPath(), "XX".getBytes());
        try {
            updater().checkForUpdate("k");
            fail();
        } catch (Exception e) {
            assertEquals("Контрольная сумма обновления не совпала", e.getMessage());
        }
        // A hash failure deletes the partial file, so the next attempt cannot resume from the bad
        // bytes.
        assertFalse(part.exists());
        // a full-length part asks for a range past the end: 416, and the download starts over
        Files.write(part.toPath(), APK.replace('P', 'X').getBytes());
        assertTrue(updater().checkForUpdate("k") instanceof UpdateReady);
    }
}
