package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import uz.tvboards.player.CabinetActivity;

/**
 * Shows the cabinet's load progress and opens the system file chooser for file inputs. The
 * chooser's result comes back to CabinetActivity.onActivityResult under request code 3107.
 */
public final class CabinetChromeClient extends WebChromeClient {
    public final CabinetActivity activity;

    public CabinetChromeClient(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays hidden once the page is loaded or while the error panel is up.
        boolean loading = newProgress < 100 && !activity.errorShown;
        activity.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A chooser still waiting is answered with nothing before the new one takes its place.
        ValueCallback<Uri[]> previous = activity.fileCallback;
        if (previous != null) {
            previous.onReceiveValue(null);
        }
        activity.fileCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), 3107);
            return true;
        } catch (ActivityNotFoundException noChooser) {
            // Returning false tells the WebView the callback will not be called.
            activity.fileCallback = null;
            return false;
        }
    }
}
