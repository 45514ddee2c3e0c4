package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import uz.tvboards.player.MobileHomeActivity;

/**
 * "Open settings" button of the install-permission prompt: the prompt counts as answered, and the
 * system screen that grants the permission opens where the release has one.
 */
public final class InstallPermissionListener implements DialogInterface.OnClickListener {
    /** Wraps the "player_state" preferences. */
    public final PlayerStateStore store;

    public final MobileHomeActivity activity;

    /** Wraps the activity; builds the settings intent. */
    public final PlayerStateStore installChecker;

    public InstallPermissionListener(PlayerStateStore store, MobileHomeActivity activity, PlayerStateStore installChecker) {
        this.store = store;
        this.activity = activity;
        this.installChecker = installChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        store.markPermissionPromptAcknowledged();
        Intent settings = installChecker.buildUnknownSourcesIntent();
        if (settings != null) {
            activity.startActivity(settings);
        }
    }
}
