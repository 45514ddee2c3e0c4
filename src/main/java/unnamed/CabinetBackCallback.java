package unnamed;

import android.window.OnBackInvokedCallback;

import uz.tvboards.player.CabinetActivity;

/**
 * Back callback of the cabinet on API 33 and above: back does what CabinetActivity.onBackPressed
 * does (page history while no error is shown, otherwise close).
 */
public final class CabinetBackCallback implements OnBackInvokedCallback {
    public final CabinetActivity activity;

    public CabinetBackCallback(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        activity.onBackPressed();
    }
}
