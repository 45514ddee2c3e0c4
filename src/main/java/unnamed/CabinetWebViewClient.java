/*
 * Drives the cabinet screen's WebView. It hides the progress bar and error panel as pages start
 * and finish. It sends main-frame load failures, main-frame HTTP errors and any TLS error to the
 * activity's showError, and discards the WebView when its renderer dies. Subresource requests are
 * checked against the activity's urlPolicy and refused with an empty 403 unless allowed.
 * Navigations that leave currentUrl are overridden. The activity's errorShown flag ties the
 * callbacks together: onPageStarted clears it, and onPageFinished leaves the error panel visible
 * while it is true.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Set;

import uz.tvboards.player.CabinetActivity;

public final class CabinetWebViewClient extends WebViewClient {

    public final CabinetActivity activity;

    public CabinetWebViewClient(CabinetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Dereferencing each argument makes a null one fail at once with NullPointerException; the
        // other callbacks do the same.
        view.getClass();
        url.getClass();

        CabinetActivity activity = this.activity;

        View progressBar = activity.progressBar;
        if (progressBar == null) {
            Checks.throwUninitializedProperty("progress");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        // The panel is hidden only when no error is flagged, so an error reported during this load
        // stays on screen after the page finishes.
        if (!activity.errorShown) {
            View activityBarHost = activity.errorPanel;
            if (activityBarHost == null) {
                Checks.throwUninitializedProperty("errorPanel");
                throw null;
            }
            activityBarHost.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getClass();
        url.getClass();

        CabinetActivity activity = this.activity;
        // The flag is reset at every new load, so an error from the previous page does not keep
        // the panel up once this one finishes.
        activity.errorShown = false;
        View activityBarHost = activity.errorPanel;
        if (activityBarHost == null) {
            Checks.throwUninitializedProperty("errorPanel");
            throw null;
        }
        activityBarHost.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.getClass();
        request.getClass();
        error.getClass();

        // Failures of subresources such as images or scripts are ignored; only the top-level
        // document shows the error.
        if (request.isForMainFrame()) activity.showError(2131624001);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        view.getClass();
        request.getClass();
        errorResponse.getClass();

        // Statuses below 400, such as a 304, pass silently; a 404 or 500 on the main frame shows
        // the error.
        if (request.isForMainFrame() && errorResponse.getStatusCode() >= 400) {
            activity.showError(2131624001);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        view.getClass();
        handler.getClass();
        error.getClass();

        // Cancelling refuses the connection instead of proceeding past the certificate problem,
        // and this applies to any frame, not only the main one.
        handler.cancel();
        activity.showError(2131624001);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        view.getClass();
        detail.getClass();

        CabinetActivity activity = this.activity;

        ViewGroup host = activity.hostLayout;
        if (host == null) {
            Checks.throwUninitializedProperty("host");
            throw null;
        }
        // The dead view is detached from its parent before being destroyed, and the activity's
        // reference is cleared. Returning true tells WebView that the crash was handled, so the
        // app process is not killed.
        host.removeView(view);
        view.destroy();
        activity.webView = null;
        activity.showError(2131624014);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        view.getClass();
        request.getClass();

        UrlRouter urlPolicy = activity.urlPolicy;
        String url = request.getUrl().toString();

        url.getClass();
        urlPolicy.getClass();

        // Allows blank pages, inline images, same-origin requests and allow-listed https hosts
        ParsedUrl currentUrl = (ParsedUrl) urlPolicy.currentUrl;
        boolean allowed;
        // Blank pages and data: images are always allowed.
        if (url.equals("about:blank") || url.startsWith("data:image/")) {
            allowed = true;
        } else if (url.startsWith("blob:")) {
            // For a blob: URL the five-character prefix is stripped, and the embedded URL must
            // parse to a value equal to currentUrl.
            allowed = Checks.areEqual(UrlRouter.parse(url.startsWith("blob:") ? url.substring(5) : url), currentUrl);
        } else {
            ParsedUrl parsed = UrlRouter.parse(url);
            // An http URL, or one on a port other than 443, is refused even for an allow-listed
            // host; an unparsable URL is refused.
            allowed = parsed != null && (parsed.equals(currentUrl) || (parsed.scheme.equals("https")
                    && parsed.port == 443 && ((Set) urlPolicy.allowedHosts).contains(parsed.host)));
        }

        // Null lets WebView fetch normally; otherwise a synthetic 403 with an empty body is served
        // instead.
        if (allowed) return null;
        else return new WebResourceResponse("text/plain", "UTF-8",
                403, "Forbidden", EmptyBody.EMPTY, new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.getClass();
        request.getClass();

        UrlRouter urlPolicy = activity.urlPolicy;
        String url = request.getUrl().toString();

        url.getClass();
        urlPolicy.getClass();

        // Returns true, so WebView does not load the target itself, whenever the parsed URL
        // differs from currentUrl.
        return !Checks.areEqual(UrlRouter.parse(url), (ParsedUrl) urlPolicy.currentUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getClass();
        url.getClass();

        UrlRouter urlPolicy = activity.urlPolicy;

        urlPolicy.getClass();

        return !Checks.areEqual(UrlRouter.parse(url), (ParsedUrl) urlPolicy.currentUrl);
    }
}
