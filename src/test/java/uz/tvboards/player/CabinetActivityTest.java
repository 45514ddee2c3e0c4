/*
 * Robolectric tests for CabinetActivity, the screen that hosts the web cabinet at HOME in a
 * WebView. Most tests open the activity, then call its WebViewClient or WebChromeClient callbacks
 * directly with hand-built requests, errors and responses. Each test then checks the activity's
 * public fields and views: the error panel, the progress bar, the hosted WebView and its shadow.
 * The helpers keep these checks short. Tests that change static state restore it in a finally
 * block.
 */
package uz.tvboards.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.*;
import android.window.OnBackInvokedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ParsedUrl;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class CabinetActivityTest {
    /**
     * The cabinet's start page. Its scheme, host and port are the one origin the tests expect
     * navigation to stay on.
     */
    static final String HOME = "https://app.cabinet.example/";

    /**
     * Builds a request through a dynamic proxy. getUrl returns the parsed url, and every other
     * method returns the boolean main. Only getUrl and boolean methods such as isForMainFrame may
     * be called on it, because a method with another return type would get a Boolean back and fail
     * the cast.
     */
    static WebResourceRequest req(String url, boolean main) {
        return (WebResourceRequest) Proxy.newProxyInstance(Uri.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : main);
    }

    /**
     * A DNS-lookup failure, passed to onReceivedError as the error for both main-frame and
     * subresource requests.
     */
    static final WebResourceError FAILED = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /**
     * An HTML response with the given status, the reason phrase "E", and no headers or body
     * stream.
     */
    static WebResourceResponse http(int code) {
        return new WebResourceResponse("text/html", "UTF-8", code, "E", null, null);
    }

    /**
     * setup() runs create, start and resume, so the WebView exists and has already been given its
     * first URL.
     */
    static CabinetActivity open() {
        return Robolectric.buildActivity(CabinetActivity.class).setup().get();
    }

    /**
     * The client the activity installed on its WebView, read back from the shadow.
     */
    static WebViewClient client(CabinetActivity a) {
        return shadowOf(a.webView).getWebViewClient();
    }

    /**
     * Checks every visible part of the error state: the flag, a shown panel, a hidden progress bar
     * and the message text from the given string resource.
     */
    static void assertError(CabinetActivity a, int text) {
        assertTrue(a.errorShown);
        assertEquals(View.VISIBLE, a.errorPanel.getVisibility());
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(a.getString(text), a.errorMessage.getText().toString());
    }

    /**
     * A main-frame load error shows the panel. Retry hides it and calls reload exactly once,
     * instead of loading HOME again.
     */
    @Test
    public void opensCabinetAndRetriesAfterPageError() {
        CabinetActivity a = open();
        WebView web = a.findViewById(R.id.cabinetWebView);
        assertSame(a.hostLayout, web.getParent());
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());

        client(a).onReceivedError(web, req(HOME, true), FAILED);
        assertError(a, R.string.cabinet_load_error);
        a.findViewById(R.id.retryButton).performClick();
        assertFalse(a.errorShown);
        assertEquals(View.GONE, a.errorPanel.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void navigationStaysOnOriginAndForeignSubresourcesGet403() {
        // Parsing ignores case in scheme and host and fills in the default port 443. Path and
        // query don't affect equality, so both strings compare equal to the same origin.
        assertEquals(UrlRouter.parse(HOME), UrlRouter.parse("HTTPS://App.Cabinet.Example:443/orders?x=1"));
        assertEquals(80, UrlRouter.parse("http://app.cabinet.example/").port);
        assertNull(UrlRouter.parse("not a url"));

        CabinetActivity a = open();
        WebView web = a.webView;
        WebViewClient c = client(a);
        // false lets the WebView load same-origin pages itself. Plain http, port 8443 and a
        // foreign host each differ in one part of the origin and are all taken over (true). The
        // last call uses the String overload.
        assertFalse(c.shouldOverrideUrlLoading(web, req(HOME + "orders", true)));
        assertTrue(c.shouldOverrideUrlLoading(web, req("http://app.cabinet.example/", true)));
        assertTrue(c.shouldOverrideUrlLoading(web, req("https://app.cabinet.example:8443/", true)));
        assertTrue(c.shouldOverrideUrlLoading(web, "https://evil.example/"));
        // null means the WebView fetches the resource normally: a same-origin script, about:blank,
        // a data image and a blob created by HOME.
        for (String ok : new String[] {HOME + "a.js", "about:blank", "data:image/png;base64,AA==", "blob:" + HOME + "5d"}) {
            assertNull(ok, c.shouldInterceptRequest(web, req(ok, false)));
        }
        // A foreign host, a blob from a foreign origin, a non-image data URL and a javascript URL
        // are each answered with a 403 response.
        for (String bad : new String[] {"https://evil.example/a.js", "blob:https://evil.example/5d", "data:text/html,hi", "javascript:alert(1)"}) {
            assertEquals(bad, 403, c.shouldInterceptRequest(web, req(bad, false)).getStatusCode());
        }
    }

    @Test
    public void loadFailuresShowTheErrorPanel() throws Exception {
        CabinetActivity a = open();
        WebView web = a.webView;
        WebViewClient c = client(a);
        c.onReceivedError(web, req(HOME + "a.png", false), FAILED);
        c.onReceivedHttpError(web, req(HOME + "a.js", false), http(500));
        assertFalse(a.errorShown);
        c.onReceivedHttpError(web, req(HOME, true), http(404));
        assertError(a, R.string.cabinet_load_error);
        c.onPageFinished(web, HOME);
        assertError(a, R.string.cabinet_load_error);
        c.onPageStarted(web, HOME, null);
        assertFalse(a.errorShown);
        assertEquals(View.GONE, a.errorPanel.getVisibility());

        // The single-element array lets the anonymous handler record the cancel. proceed fails the
        // test, because a certificate error must never be accepted.
        boolean[] cancelled = {false};
        c.onReceivedSslError(web, new SslErrorHandler() {
            public void cancel() { cancelled[0] = true; }
            public void proceed() { fail(); }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, HOME));
        assertTrue(cancelled[0]);
        assertError(a, R.string.cabinet_load_error);

        c.onPageStarted(web, HOME, null);
        // Returning true tells the WebView the loss was handled. The dead WebView is removed from
        // hostLayout and the field is set to null. Retry then builds a new one in slot 0 and loads
        // HOME.
        assertTrue(c.onRenderProcessGone(web, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertNull(a.webView);
        assertEquals(0, a.hostLayout.getChildCount());
        assertError(a, R.string.cabinet_renderer_crash);
        a.findViewById(R.id.retryButton).performClick();
        assertSame(a.webView, a.hostLayout.getChildAt(0));
        assertEquals(HOME, shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void panelButtons() {
        CabinetActivity a = open();
        // The WebView is moved off HOME first, so the load of HOME after Back Home can be told
        // apart from the first one.
        a.webView.loadUrl(HOME + "orders");
        a.findViewById(R.id.backHomeButton).performClick();
        assertEquals(HOME, shadowOf(a.webView).getLastLoadedUrl());
        a.findViewById(R.id.returnTvButton).performClick();
        Intent tv = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tv.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP brings back a MainActivity already on the stack, instead of
        // stacking a new one. The cabinet then finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tv.getFlags());
        assertTrue(a.isFinishing());
        CabinetActivity b = open();
        b.findViewById(R.id.closeButton).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void progressAndFileChooser() {
        ActivityController<CabinetActivity> ctl = Robolectric.buildActivity(CabinetActivity.class).setup();
        CabinetActivity a = ctl.get();
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        // Below 100 the bar shows the value. At 100 it hides.
        chrome.onProgressChanged(a.webView, 40);
        assertEquals(40, a.progressBar.getProgress());
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        chrome.onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, a.progressBar.getVisibility());

        List<Uri[]> first = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        // Opening a second chooser first answers the still-pending first callback with null, so
        // the page is never left waiting. Only the second callback stays open.
        assertTrue(chrome.onShowFileChooser(a.webView, first::add, params));
        assertTrue(chrome.onShowFileChooser(a.webView, second::add, params));
        assertArrayEquals(new Object[] {null}, first.toArray());
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // Robolectric has no WebView provider: this one parses the pick as a file and a content Uri
        Object statics = Proxy.newProxyInstance(Uri.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class},
                (p, m, args) -> new Uri[] {Uri.parse("file:///data/x"), ((Intent) args[1]).getData()});
        // Setting WebViewFactory's cached provider makes FileChooserParams.parseResult reach this
        // proxy. The finally block clears it, so other tests run without a provider. The expected
        // array holds only the content Uri, so the file Uri the proxy also returns must not reach
        // the page.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
                Uri.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.class}, (p, m, args) -> statics));
        Uri picked = Uri.parse("content://media/1");
        try {
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        } finally {
            ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        }
        assertArrayEquals(new Uri[] {picked}, second.get(0));
        // Once delivered, the callback is cleared, so a late result can't answer it a second time.
        assertNull(a.fileCallback);

        chrome.onShowFileChooser(a.webView, third::add, params);
        // Destroying the activity while a chooser is open answers that callback with null.
        ctl.pause().stop().destroy();
        assertArrayEquals(new Object[] {null}, third.toArray());
    }

    @Test
    public void backGoesThroughHistoryUnlessErrorShown() {
        // Without this flag the activity would not register an OnBackInvokedCallback, and the
        // dispatcher would have no top callback to invoke.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        CabinetActivity a = open();
        ShadowWebView web = shadowOf(a.webView);
        web.setCanGoBack(true);
        OnBackInvokedCallback back = a.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback();
        // With history available, back steps the WebView back and the activity stays open.
        back.onBackInvoked();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // While the error panel is shown, back skips the WebView history and finishes the
        // activity. The goBack count stays at 1.
        a.showError(R.string.cabinet_error);
        back.onBackInvoked();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    @Test
    public void historySurvivesRecreation() {
        ActivityController<CabinetActivity> ctl = Robolectric.buildActivity(CabinetActivity.class).setup();
        shadowOf(ctl.get().webView).pushEntryToHistory(HOME);
        shadowOf(ctl.get().webView).pushEntryToHistory(HOME + "orders");
        // The WebView's back/forward list is saved and restored across recreation. The new WebView
        // is on the last entry and can still go back to HOME.
        ctl.recreate();
        WebView web = ctl.get().webView;
        assertEquals(HOME + "orders", web.getUrl());
        assertTrue(web.canGoBack());
    }
}
