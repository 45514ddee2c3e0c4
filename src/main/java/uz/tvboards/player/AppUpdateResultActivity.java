/*
 * Handles the package installer's status callback for an app update and turns it into one of three
 * outcomes: return to the main screen, launch the system confirmation screen, or record the
 * failure. onCreate and onNewIntent both pass the delivered intent to handleInstallStatus, so a
 * status that arrives while the activity is already alive is handled the same way as the first
 * one. Failures are written to the "player_state" preferences, together with a later time for the
 * next update check.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;

import unnamed.AndroidCompat;
import unnamed.ErrorResult;
import unnamed.NoResult;
import unnamed.ObjectsUtil;
import unnamed.StringHelper;

public final class AppUpdateResultActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleInstallStatus(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest status, so later reads never see the
        // earlier one.
        setIntent(intent);
        handleInstallStatus(intent);
    }

    public final void handleInstallStatus(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // A null intent or any other action just goes back to the main screen, and no stored error
        // is touched.
        if (!ObjectsUtil.areEqual(action, "uz.tvboards.player.APP_UPDATE_INSTALL_STATUS")) {
            returnToMain();
            return;
        }

        // Integer.MIN_VALUE marks a missing status extra, and below it is grouped with success, so
        // an intent without a status records nothing.
        int status = intent.getIntExtra(
                PackageInstaller.EXTRA_STATUS,
                Integer.MIN_VALUE
        );

        switch (status) {
            case Integer.MIN_VALUE:
            case PackageInstaller.STATUS_SUCCESS:
                returnToMain();
                return;
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Intent confirmationIntent;
                // On API 33 and above the nested intent is read through AndroidCompat; older
                // releases use the untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= 33) {
                    confirmationIntent = (Intent) AndroidCompat.getIntentExtra(intent);
                } else {
                    confirmationIntent = (Intent) intent.getParcelableExtra(
                            Intent.EXTRA_INTENT
                    );
                }
                if (confirmationIntent == null) {
                    recordInstallError("Система не вернула экран подтверждения");
                    returnToMain();
                    return;
                }
                // The launch outcome is wrapped as NoResult or ErrorResult, and only a failure
                // records an error and leaves. After a successful launch this activity is not
                // finished, so the confirmation screen opens on top of it.
                Object result;
                try {
                    startActivity(confirmationIntent);
                    result = NoResult.VALUE;
                } catch (Throwable error) {
                    result = new ErrorResult(error);
                }
                Throwable error = result instanceof ErrorResult ? ((ErrorResult) result).error : null;
                if (error != null) {
                    String message = error.getMessage();
                    recordInstallError(message == null ? "" : message);
                    returnToMain();
                }
                return;
            default:
                // Any other status is a failure. For example, status 4 with message "m" stores
                // "Ошибка установки 4: m", and a null message leaves the text after the colon
                // empty.
                String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                recordInstallError(
                        "Ошибка установки " + status + ": " + (message == null ? "" : message)
                );
                returnToMain();
        }
    }

    public final void returnToMain() {
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task instead
        // of stacking a new one. This activity then finishes.
        Intent intent = new Intent(this, MainActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The message is cut with StringHelper.take at 300. The next-check time is counted from now,
     * so every new error pushes it further out. Both writes use apply, so they are saved
     * asynchronously as two separate edits.
     */
    public final void recordInstallError(String message) {
        SharedPreferences state = getSharedPreferences("player_state", MODE_PRIVATE);
        state.edit()
                .putString(
                        "app_update_install_error",
                        StringHelper.take(300, message)
                )
                .apply();
        // Postpone the next update check by 15 minutes
        state.edit()
                .putLong(
                        "next_app_update_check_at",
                        System.currentTimeMillis() + 900000L
                )
                .apply();
    }
}
