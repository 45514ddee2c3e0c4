/*
 * Phone home screen with three buttons handled by HomeClickListener, plus a prompt asking for
 * permission to install packages. onResume checks that permission again each time the screen
 * returns, dismisses an open prompt once it is granted, and otherwise shows the prompt only on API
 * 26 and above and only while "update_permission_prompt_acknowledged" is false. All three dialog
 * listeners get the same PlayerStateStore that holds that flag. The dialog is kept in
 * permissionDialog so it is not shown twice and can be dismissed in onDestroy.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import unnamed.AppHelpers;
import unnamed.CancelPromptListener;
import unnamed.DismissPromptListener;
import unnamed.HomeClickListener;
import unnamed.InstallPermissionListener;
import unnamed.PlayerStateStore;

public final class MobileHomeActivity extends Activity {
    public AlertDialog permissionDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_home);
        View root = findViewById(R.id.homeRoot);
        AppHelpers.applyInsets(this, root);

        ((Button) findViewById(R.id.homeCabinetButton))
                .setOnClickListener(new HomeClickListener(this, (byte) 0));
        ((Button) findViewById(R.id.homePrivacyButton))
                .setOnClickListener(new HomeClickListener(this, (byte) 1));
        ((Button) findViewById(R.id.homeCloseButton))
                .setOnClickListener(new HomeClickListener(this, (byte) 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        PlayerStateStore store = new PlayerStateStore(this);
        // A second PlayerStateStore is built through the Object constructor. It answers
        // canInstallPackages and is also passed to the positive-button listener.
        PlayerStateStore installChecker = new PlayerStateStore((Object) this);
        boolean canInstall = installChecker.canInstallPackages();

        AlertDialog current = permissionDialog;
        if (canInstall) {
            if (current != null) {
                current.dismiss();
            }
            return;
        }

        // A prompt that is already visible is left alone, so returning to this screen does not
        // stack a second dialog.
        if (current != null && current.isShowing()) {
            return;
        }

        int apiLevel = Build.VERSION.SDK_INT;
        boolean acknowledged = ((SharedPreferences) store.target)
                .getBoolean("update_permission_prompt_acknowledged", false);
        // For example, on API 25 the method returns here even when install permission is missing,
        // and no prompt is shown.
        if (apiLevel < 26 || acknowledged) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_permission_title)
                .setMessage(R.string.update_permission_message)
                .setPositiveButton(
                        R.string.update_permission_open,
                        new InstallPermissionListener(store, this, installChecker)
                )
                .setNegativeButton(
                        R.string.update_permission_later,
                        new DismissPromptListener(store)
                )
                .setOnCancelListener(new CancelPromptListener(store))
                .create();

        dialog.show();
        // Stored so that the next onResume can see it is still showing, and so that onDestroy can
        // close it.
        permissionDialog = dialog;
    }

    @Override
    public final void onDestroy() {
        AlertDialog dialog = permissionDialog;
        if (dialog != null) {
            // Dismissing here keeps the dialog window from outliving the activity.
            dialog.dismiss();
        }
        permissionDialog = null;
        super.onDestroy();
    }
}
