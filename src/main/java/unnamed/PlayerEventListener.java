package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/** Player events of MediaPreviewController: first frame shown, video ended, playback failed. */
public final class PlayerEventListener implements Player.Listener {
    public final MediaPreviewController controller;
    public final byte kind;

    public PlayerEventListener(MediaPreviewController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onRenderedFirstFrame() {
        if (controller.isShowingCurrentVideo()) {
            controller.loadItem(controller.currentItem);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // A finished video gives way to the next item; a single video starts over.
        if (state == Player.STATE_ENDED && controller.isShowingCurrentVideo()) {
            controller.showIndex((controller.currentIndex + 1) % controller.currentItem.items.size());
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (controller.currentItem != null) {
            controller.reportFailure(controller.currentItem, "video_playback_failed");
        }
    }
}
