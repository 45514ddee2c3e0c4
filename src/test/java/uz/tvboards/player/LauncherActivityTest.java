/*
 * Checks which screen LauncherActivity opens. A device with neither the leanback feature nor the
 * television UI mode gets MobileHomeActivity, and either of those two signals alone leads to
 * MainActivity. In each case the launcher starts the next activity during setup, and the phone and
 * TV-mode tests also check that it finishes itself.
 */
package uz.tvboards.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void phoneGetsMobileHome() {
        // Robolectric's default device reports no leanback feature and a normal UI mode, so it
        // counts as a phone.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leanbackDeviceGetsPlayer() {
        // The leanback feature alone, with the UI mode left at its default, is enough to pick the
        // player.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void televisionUiModeGetsPlayer() {
        UiModeManager uiMode = RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class);
        // Here only the UI mode says television. The package manager is left without the leanback
        // feature.
        Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
