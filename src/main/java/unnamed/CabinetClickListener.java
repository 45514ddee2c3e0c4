package unnamed;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import uz.tvboards.player.CabinetActivity;
import uz.tvboards.player.MainActivity;

/**
 * Buttons of the cabinet's error panel. Kind 0 retries, 1 goes to the cabinet's home page, 2
 * returns to the TV player and 3 closes the cabinet.
 */
public final class CabinetClickListener implements View.OnClickListener {
    public final CabinetActivity activity;

    public final byte kind;

    public CabinetClickListener(CabinetActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.reloadPage();
                return;
            case 1:
                WebView webView = activity.webView;
                if (webView == null) {
                    // Rebuilding the WebView loads the home page.
                    activity.reloadPage();
                } else {
                    // onPageStarted clears the error state.
                    webView.loadUrl("https://app.cabinet.example/");
                }
                return;
            case 2:
                // As AppUpdateResultActivity.returnToMain: reuse a running MainActivity.
                activity.startActivity(new Intent(activity, MainActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }
}
