package unnamed;

import android.content.DialogInterface;

/**
 * A cancelled install-permission prompt (back or a touch outside) counts as answered too.
 */
public final class CancelPromptListener implements DialogInterface.OnCancelListener {
    public final PlayerStateStore store;

    public CancelPromptListener(PlayerStateStore store) {
        this.store = store;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        store.markPermissionPromptAcknowledged();
    }
}
