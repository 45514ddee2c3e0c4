/*
 * Shows a web cabinet page in a WebView built in code, with an error panel that takes its place
 * when building fails or an error is reported. onCreate wires four buttons and, on API 33 and
 * above, a back callback to helper classes that get this activity, then calls setupWebView, which
 * configures the view and restores saved history when it can. reloadPage, showError and the
 * errorShown flag are shared with those helpers, and errorShown also decides what back does. A
 * pending file-chooser callback in fileCallback is answered in onActivityResult or, if still
 * waiting, with null in onDestroy, and is cleared after either.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.AndroidCompat;
import unnamed.AppHelpers;
import unnamed.CabinetBackCallback;
import unnamed.CabinetChromeClient;
import unnamed.CabinetClickListener;
import unnamed.CabinetWebViewClient;
import unnamed.ObjectsUtil;
import unnamed.ParsedUrl;
import unnamed.UrlRouter;
import unnamed.WebSettingsHelper;

public final class CabinetActivity extends Activity {
    /**
     * Provides the homeUrl that reloadPage compares the current page against.
     */
    public final UrlRouter urlPolicy = new UrlRouter((byte) 2);

    public FrameLayout hostLayout;

    public ProgressBar progressBar;

    public View errorPanel;

    public TextView errorMessage;

    public WebView webView;

    public ValueCallback<Uri[]> fileCallback;

    /**
     * Set by showError and cleared by reloadPage. While it is true, back closes the activity
     * instead of moving back through page history.
     */
    public boolean errorShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet);

        View root = findViewById(R.id.cabinetRoot);
        AppHelpers.applyInsets(this, root);

        hostLayout = (FrameLayout) findViewById(R.id.webHost);
        errorPanel = findViewById(R.id.errorPanel);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        progressBar = (ProgressBar) findViewById(R.id.webProgress);
        ((Button) findViewById(R.id.retryButton))
                .setOnClickListener(new CabinetClickListener(this, (byte) 0));
        ((Button) findViewById(R.id.backHomeButton))
                .setOnClickListener(new CabinetClickListener(this, (byte) 1));
        ((Button) findViewById(R.id.returnTvButton))
                .setOnClickListener(new CabinetClickListener(this, (byte) 2));
        ((Button) findViewById(R.id.closeButton))
                .setOnClickListener(new CabinetClickListener(this, (byte) 3));

        if (Build.VERSION.SDK_INT >= 33) {
            AndroidCompat.registerBackCallback(getOnBackInvokedDispatcher(), new CabinetBackCallback(this));
        }

        setupWebView(savedInstanceState);
    }

    /**
     * Any RuntimeException while building, configuring or loading detaches and destroys the partly
     * built view and shows the error panel. webView is left null, so reloadPage rebuilds it from
     * scratch.
     */
    public final void setupWebView(Bundle savedState) {
        try {
            WebView created = new WebView(this);
            webView = created;
            created.setId(R.id.cabinetWebView);
            WebSettings settings = created.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
            if (Build.VERSION.SDK_INT >= 26) {
                WebSettingsHelper.apply(settings);
            }

            CookieManager.getInstance().setAcceptThirdPartyCookies(created, false);
            created.setWebChromeClient(new CabinetChromeClient(this));
            created.setWebViewClient(new CabinetWebViewClient(this));

            hostLayout.addView(
                    created,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            // restoreState returns null when nothing could be restored, so the home URL loads both
            // on a fresh start and after a restore that fails.
            if (savedState == null || created.restoreState(savedState) == null) {
                created.loadUrl("https://app.cabinet.example/");
            }
        } catch (RuntimeException ignored) {
            WebView failed = webView;
            if (failed != null) {
                hostLayout.removeView(failed);
                failed.destroy();
            }
            webView = null;
            showError(R.string.cabinet_error);
        }
    }

    /**
     * There are three paths. With no WebView, the view is rebuilt. With no current URL, the home
     * page loads. Otherwise the page reloads in place if it is already home, and navigates home if
     * it is not.
     */
    public final void reloadPage() {
        errorShown = false;
        errorPanel.setVisibility(View.GONE);
        WebView current = webView;
        if (current == null) {
            setupWebView(null);
            return;
        }

        String currentUrl = current.getUrl();
        if (currentUrl == null) {
            WebView unavailable = webView;
            if (unavailable != null) {
                unavailable.loadUrl("https://app.cabinet.example/");
            }
            return;
        }

        ParsedUrl parsed = UrlRouter.parse(currentUrl);
        if (ObjectsUtil.areEqual(parsed, (ParsedUrl) urlPolicy.homeUrl)) {
            WebView homeWebView = webView;
            if (homeWebView != null) {
                homeWebView.reload();
            }
        } else {
            WebView homeWebView = webView;
            if (homeWebView != null) {
                homeWebView.loadUrl("https://app.cabinet.example/");
            }
        }
    }

    public final void showError(int messageResourceId) {
        errorShown = true;
        // The progress bar is hidden so it does not show over the error panel.
        progressBar.setVisibility(View.GONE);
        errorMessage.setText(messageResourceId);
        errorPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the file chooser
        if (requestCode != 3107) {
            return;
        }

        // A cancelled or failed pick gives null.
        Uri[] selected = resultCode == Activity.RESULT_OK
                ? WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                : null;
        ValueCallback<Uri[]> callback = fileCallback;
        if (callback != null) {
            if (selected != null) {
                Collection<Uri> allowed = new ArrayList<>();
                for (Uri uri : selected) {
                    if (ObjectsUtil.areEqual(uri.getScheme(), "content")) {
                        allowed.add(uri);
                    }
                }
                selected = allowed.toArray(new Uri[0]);
                if (selected.length == 0) {
                    selected = null;
                }
            }
            callback.onReceiveValue(selected);
        }
        // This is cleared even when no callback was pending, so the next chooser starts from a
        // clean state.
        fileCallback = null;
    }

    @Override
    public final void onBackPressed() {
        WebView current = webView;
        // The history check is skipped while the error panel is up, so back then always finishes.
        if (current != null && current.canGoBack() && !errorShown) {
            WebView backTarget = webView;
            if (backTarget != null) {
                backTarget.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView current = webView;
        if (current != null) {
            current.onResume();
        }
    }

    @Override
    public final void onPause() {
        WebView current = webView;
        if (current != null) {
            current.onPause();
        }
        // Flushing while paused writes the current cookies to storage before the activity can be
        // stopped.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        WebView current = webView;
        if (current != null) {
            // Saved before super so the page history goes into the same bundle that setupWebView
            // later restores from.
            current.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        ValueCallback<Uri[]> callback = fileCallback;
        if (callback != null) {
            // A chooser that is still waiting gets null, so the page is not left without an
            // answer.
            callback.onReceiveValue(null);
        }
        fileCallback = null;
        WebView current = webView;
        if (current != null) {
            // The view is removed from the layout and its loading is stopped before destroy
            // releases it.
            hostLayout.removeView(current);
            current.stopLoading();
            current.destroy();
        }
        webView = null;
        super.onDestroy();
    }
}
