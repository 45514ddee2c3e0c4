/*
 * Handles clicks on the privacy screen's buttons, one listener per button with its kind fixed at
 * construction; it opens the cabinet from the held PrivacyActivity or finishes that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uz.tvboards.player.CabinetActivity;
import uz.tvboards.player.PrivacyActivity;

/**
 * Buttons of the privacy screen. Kind 0 opens the cabinet, 1 closes.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public final byte kind;

    public PrivacyClickListener(PrivacyActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.startActivity(new Intent(activity, CabinetActivity.class));
        } else {
            activity.finish();
        }
    }
}
