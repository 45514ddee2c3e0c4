package unnamed;

/** Runs once an image is on screen: the playlist counts as shown if it is still the current one. */
public final class ImageShownTask implements Runnable {
    public final MediaPreviewController controller;
    public final Playlist playlist;
    public final int index;

    public ImageShownTask(MediaPreviewController controller, Playlist playlist, int index) {
        this.controller = controller;
        this.playlist = playlist;
        this.index = index;
    }

    @Override
    public void run() {
        if (controller.currentItem == playlist && controller.currentIndex == index) {
            controller.loadItem(playlist);
        }
    }
}
