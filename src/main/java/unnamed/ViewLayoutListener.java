/*
 * Re-fits a view through MediaPreviewController whenever Android reports a layout change on it;
 * the kind field is stored but not consulted.
 */
package unnamed;

import android.view.View;

/** Keeps a rotated view covering its parent whenever its layout changes. */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final MediaPreviewController controller;
    public final byte kind;

    public ViewLayoutListener(MediaPreviewController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout pass triggers a fit, even one whose bounds did not change.
        controller.fitViewScale(v);
    }
}
