/*
 * Checks how AppUpdateResultActivity handles the status intent from a package-installer session.
 * Success returns to MainActivity, and a pending user action opens the confirmation screen it was
 * given. A failure is saved in the player_state preferences and the next update check is pushed
 * back. Each test builds the activity from an intent made by status and inspects what it started
 * and stored.
 */
package uz.tvboards.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateResultActivityTest {
    /**
     * A null status omits EXTRA_STATUS entirely, so the activity gets the action with no status
     * extra.
     */
    static Intent status(Integer status) {
        Intent i = new Intent("uz.tvboards.player.APP_UPDATE_INSTALL_STATUS");
        return status == null ? i : i.putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    static AppUpdateResultActivity deliver(Intent intent) {
        return Robolectric.buildActivity(AppUpdateResultActivity.class, intent).setup().get();
    }

    static void assertBackToMain(AppUpdateResultActivity a) {
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal exactly these two, so any additional flag on the returned intent
        // fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(a.isFinishing());
    }

    static SharedPreferences state(AppUpdateResultActivity a) {
        return a.getSharedPreferences("player_state", 0);
    }

    @Test
    public void successReturnsToPlayer() {
        AppUpdateResultActivity a = deliver(status(PackageInstaller.STATUS_SUCCESS));
        assertBackToMain(a);
        assertFalse(state(a).contains("app_update_install_error"));
    }

    @Test
    public void pendingUserActionOpensConfirmation() {
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        AppUpdateResultActivity a = deliver(status(PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm.getAction(), shadowOf(a).getNextStartedActivity().getAction());
        // The activity stays open while the confirmation screen is up, instead of returning to the
        // player.
        assertFalse(a.isFinishing());

        // With no EXTRA_INTENT there is nothing to open, so an error is recorded and the activity
        // returns to the player.
        a = deliver(status(PackageInstaller.STATUS_PENDING_USER_ACTION));
        assertEquals("Система не вернула экран подтверждения", state(a).getString("app_update_install_error", null));
        assertBackToMain(a);
    }

    @Test
    public void failureIsStoredAndNextCheckPostponed() {
        String message = "x".repeat(400);
        long before = System.currentTimeMillis();
        AppUpdateResultActivity a = deliver(status(PackageInstaller.STATUS_FAILURE_CONFLICT)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message));
        long after = System.currentTimeMillis();
        assertBackToMain(a);
        String error = state(a).getString("app_update_install_error", null);
        // STATUS_FAILURE_CONFLICT is 5. The 400-character message pushes the stored text past 300
        // characters, so only its first 300 are expected.
        assertEquals(("Ошибка установки 5: " + message).substring(0, 300), error);
        long next = state(a).getLong("next_app_update_check_at", 0);
        // 900_000 ms is 15 minutes; bounding by the clock before and after delivery checks the
        // delay without fixing a time.
        assertTrue(next >= before + 900_000 && next <= after + 900_000);
    }
}
