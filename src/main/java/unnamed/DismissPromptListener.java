package unnamed;

import android.content.DialogInterface;

/**
 * "Later" button of the install-permission prompt: the prompt counts as answered and is not shown
 * again.
 */
public final class DismissPromptListener implements DialogInterface.OnClickListener {
    public final PlayerStateStore store;

    public DismissPromptListener(PlayerStateStore store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        store.markPermissionPromptAcknowledged();
    }
}
