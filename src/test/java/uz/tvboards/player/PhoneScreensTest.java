/*
 * Robolectric tests for the phone screens (MobileHomeActivity, PrivacyActivity, CabinetActivity)
 * that check button navigation, the install-permission prompt, the rendered privacy text and
 * padding for system bars. The two helpers read what a screen did: the class of the next activity
 * it started and the acknowledgement flag in the "player_state" preferences. Each test builds its
 * activities fresh, and the @Before step first sets "can request package installs" to false, so
 * the home screen's prompt is due unless a test changes that.
 */
package uz.tvboards.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {
    /**
     * getNextStartedActivity takes intents off the shadow's queue in start order, so each call
     * checks the next start after the one checked before.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean acknowledged(Activity a) {
        return a.getSharedPreferences("player_state", 0).getBoolean("update_permission_prompt_acknowledged", false);
    }

    @Before // the shadow keeps this flag from test to test
    public void installNotAllowed() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void homeButtons() {
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        home.findViewById(R.id.homeCabinetButton).performClick();
        assertEquals(CabinetActivity.class.getName(), started(home));
        home.findViewById(R.id.homePrivacyButton).performClick();
        assertEquals(PrivacyActivity.class.getName(), started(home));
        assertFalse(home.isFinishing());
        home.findViewById(R.id.homeCloseButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void installPromptOpensSettingsOnceAndIsNotShownAgain() {
        ActivityController<MobileHomeActivity> ctl = Robolectric.buildActivity(MobileHomeActivity.class).setup();
        MobileHomeActivity home = ctl.get();
        // With installs not allowed, setup() already shows the dialog that the activity keeps in
        // this field.
        AlertDialog prompt = home.permissionDialog;
        assertTrue(prompt.isShowing());
        // A pause and resume must reuse the open prompt: the count of dialogs shown so far stays
        // at 1.
        ctl.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the outcome is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(acknowledged(home));
        assertFalse(prompt.isShowing());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:uz.tvboards.player", settings.getDataString());
        // Once acknowledged, the prompt does not come back on resume, and a newly built home
        // screen does not show it either. The shown-dialog count stays at 1 because it covers
        // every dialog shown during the test.
        ctl.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(MobileHomeActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterCancelAndGrantedPermissionCloseThePrompt() {
        // way 0 presses the negative (later) button, way 1 cancels the dialog, and way 2 grants
        // the permission and resumes the screen.
        for (int way = 0; way < 3; way++) {
            ActivityController<MobileHomeActivity> ctl = Robolectric.buildActivity(MobileHomeActivity.class).setup();
            MobileHomeActivity home = ctl.get();
            AlertDialog prompt = home.permissionDialog;
            if (way == 0) prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            if (way == 1) prompt.cancel();
            if (way == 2) {
                shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
                ctl.pause().resume();
            }
            ShadowLooper.idleMainLooper();
            assertFalse(prompt.isShowing());
            // Later and cancel record the acknowledgement, but a granted permission closes the
            // prompt without recording it (way 2 gives false).
            assertEquals(way < 2, acknowledged(home));
            // None of the three ways opens the settings screen.
            assertNull(shadowOf(home).getNextStartedActivity());
            // Clears the stored flag so the next pass starts with the prompt due again; commit
            // writes it before the next activity reads it.
            home.getSharedPreferences("player_state", 0).edit().clear().commit();
        }
    }

    @Test
    public void privacyShowsPolicyAndButtons() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String text = ((TextView) privacy.findViewById(R.id.privacyText)).getText().toString();
        assertTrue(text, text.startsWith("Политика конфиденциальности TV Boards"));
        // The policy must reach the TextView as rendered text, with no raw HTML tags left in it.
        assertFalse(text, text.contains("<p>"));
        privacy.findViewById(R.id.privacyCabinetButton).performClick();
        assertEquals(CabinetActivity.class.getName(), started(privacy));
        assertFalse(privacy.isFinishing());
        privacy.findViewById(R.id.privacyCloseButton).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void screensArePaddedBySystemBars() {
        WindowInsets bars = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 30, 90)).build();
        for (Class<? extends Activity> screen : List.of(MobileHomeActivity.class, PrivacyActivity.class, CabinetActivity.class)) {
            // The content frame's first child is the root of the screen's layout, which receives
            // the padding.
            View root = ((ViewGroup) Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content)).getChildAt(0);
            int[] before = {root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()};
            root.dispatchApplyWindowInsets(bars);
            // The second dispatch checks that the insets are added to the layout's own padding and
            // not stacked. For example, a top padding of 16 must be 76 after both calls, not 136.
            root.dispatchApplyWindowInsets(bars);
            // Only the navigation bar adds right (30) and bottom (90), and nothing adds to the
            // left, so the left padding stays as it was.
            assertArrayEquals(new int[] {before[0], before[1] + 60, before[2] + 30, before[3] + 90},
                    new int[] {root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()});
        }
    }
}
