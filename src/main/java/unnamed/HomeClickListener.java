/*
 * Handles clicks on the phone home screen's buttons. Each button gets its own listener, whose kind
 * is fixed when it is built, and the listener either starts an activity from the held
 * MobileHomeActivity or finishes that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uz.tvboards.player.CabinetActivity;
import uz.tvboards.player.MobileHomeActivity;
import uz.tvboards.player.PrivacyActivity;

/**
 * Buttons of the phone home screen. Kind 0 opens the cabinet, 1 the privacy policy, 2 closes.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final MobileHomeActivity activity;

    public final byte kind;

    public HomeClickListener(MobileHomeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, CabinetActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, PrivacyActivity.class));
                return;
            // Every kind other than 0 and 1 ends up here, so any other byte closes the home
            // screen.
            default:
                activity.finish();
        }
    }
}
