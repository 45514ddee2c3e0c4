package unnamed;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.io.IOException;
import java.io.Reader;

/**
 * Small helpers shared by the phone screens.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /**
     * Pads the screen's root view by the system bars' insets, on top of the padding the layout
     * gives it, so no content is drawn under the status or navigation bar.
     */
    public static void applyInsets(Activity activity, View root) {
        int left = root.getPaddingLeft();
        int top = root.getPaddingTop();
        int right = root.getPaddingRight();
        int bottom = root.getPaddingBottom();
        root.setOnApplyWindowInsetsListener((view, insets) -> {
            if (Build.VERSION.SDK_INT >= 30) {
                Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            } else {
                view.setPadding(left + insets.getSystemWindowInsetLeft(), top + insets.getSystemWindowInsetTop(),
                        right + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
            }
            return insets;
        });
        root.requestApplyInsets();
    }

    /** Reads the reader to its end and returns the whole text; the reader is not closed. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int count; (count = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, count);
        }
        return text.toString();
    }
}
