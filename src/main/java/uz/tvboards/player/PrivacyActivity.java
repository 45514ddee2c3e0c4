/*
 * Shows the bundled privacy policy by reading the raw resource as UTF-8 text, parsing it as HTML
 * into the text view, and wiring two buttons to PrivacyClickListener. Any throwable raised during
 * setup, checked ones included, is rethrown unchanged through rethrowUnchecked.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AppHelpers;
import unnamed.CharsetConstants;
import unnamed.CloseUtil;
import unnamed.PrivacyClickListener;

public final class PrivacyActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_privacy);
            View root = findViewById(R.id.privacyRoot);
            AppHelpers.applyInsets(this, root);

            InputStream policy = getResources().openRawResource(R.raw.privacy_policy);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(policy, CharsetConstants.UTF_8),
                    8192
            );
            String html;
            try {
                html = AppHelpers.readAll(reader);
            } catch (Throwable readError) {
                // On a read failure, the reader is closed through CloseUtil.closeWithSuppressed
                // together with the error, and the original error is rethrown. A successful read
                // closes the reader below.
                try {
                    throw readError;
                } finally {
                    CloseUtil.closeWithSuppressed(reader, readError);
                }
            }
            reader.close();

            // This uses the single-argument Html.fromHtml, which parses in the legacy mode.
            Spanned text = Html.fromHtml(html);
            ((TextView) findViewById(R.id.privacyText)).setText(text);

            ((Button) findViewById(R.id.privacyCabinetButton))
                    .setOnClickListener(new PrivacyClickListener(this, (byte) 0));
            ((Button) findViewById(R.id.privacyCloseButton))
                    .setOnClickListener(new PrivacyClickListener(this, (byte) 1));
        } catch (Throwable error) {
            // Wrapping the whole body means a failing read or layout step escapes as its original
            // exception type.
            throw rethrowUnchecked(error);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes as it is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
