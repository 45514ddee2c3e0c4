/*
 * Runs delayed MediaPreviewController work, posted with a target and a kind, against the
 * controller's state at the time it runs.
 */
package unnamed;

import android.view.View;

/** Delayed work of MediaPreviewController: 22 advances the playlist, 23 fits a rotated view. */
public final class PostedTask implements Runnable {
    public final MediaPreviewController controller;
    public final Object target;
    public final byte kind;

    public PostedTask(MediaPreviewController controller, Object target, byte kind) {
        this.controller = controller;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 23 treats target as a View, and every other kind treats it as a Playlist.
        if (kind == 23) {
            controller.fitViewScale((View) target);
        } else if (controller.currentItem == target) {
            // The modulo wraps the last item back to the start: index 2 of 3 items gives 0.
            controller.showIndex((controller.currentIndex + 1) % controller.currentItem.items.size());
        }
    }
}
