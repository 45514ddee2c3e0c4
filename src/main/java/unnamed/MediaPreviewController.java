/*
 * Shows one playlist entry at a time, either as a downsampled bitmap in the ImageView or as a
 * local file played by the ExoPlayer in the PlayerView. Each entry's file is looked up under the
 * storage media root, in a folder named after the playlist id, and must match the expected size.
 * Any failure goes through reportFailure, which cancels the main-thread handler's tasks and hands
 * a reason to the failure callback. Images in multi-entry playlists schedule a timed task on that
 * handler. Video media ids use the form "playlistId:number", which isShowingCurrentVideo later
 * compares against. The rotation field drives the view rotation and cover-scaling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import uz.tvboards.player.MainActivity;

public final class MediaPreviewController {
    public Playlist currentItem;
    public int currentIndex;
    /**
     * Id of the playlist last passed to callback; reportFailure and clear null it so the same id
     * can be loaded again.
     */
    public String loadedKey;
    public boolean isPendingLoad;
    public int rotation;
    public final PlayerView playerView;
    public final ImageView imageView;
    public final UrlRouter storage;
    public final ContentHandler callback;
    public final ContentHandler failureCallback;
    public final Handler handler;
    public final ExoPlayer player;
    public final ViewLayoutListener layoutChangeListener;

    public MediaPreviewController(MainActivity mainActivity, PlayerView playerView, ImageView imageView, UrlRouter storageManager, ContentHandler contentUpdateCallback, ContentHandler playbackFailureCallback) {
        // Dereferences the argument so a null storage manager fails here with
        // NullPointerException.
        storageManager.getClass();
        this.playerView = playerView;
        this.imageView = imageView;
        this.storage = storageManager;
        this.callback = contentUpdateCallback;
        this.failureCallback = playbackFailureCallback;
        // Every delayed task goes through this handler, so removeCallbacksAndMessages(null)
        // cancels all of them at once.
        this.handler = new Handler(Looper.getMainLooper());
        this.player = new ExoPlayer.Builder(mainActivity).build();
        this.layoutChangeListener = new ViewLayoutListener(this, (byte) 0);
        playerView.setPlayer(this.player);
        playerView.addOnLayoutChangeListener(this.layoutChangeListener);
        imageView.addOnLayoutChangeListener(this.layoutChangeListener);
        PlayerEventListener eventListener = new PlayerEventListener(this, (byte) 0);
        this.player.addListener(eventListener);
    }

    /**
     * True only when the current index points at a "video" entry and the player's media id is the
     * key showIndex built for it, e.g. playlist "p1", number 3 gives "p1:3".
     */
    public final boolean isShowingCurrentVideo() {
        Playlist currentItem = this.currentItem;
        if (currentItem == null) {
            return false;
        }
        ArrayList items = currentItem.items;
        int index = this.currentIndex;
        // An out-of-range index yields null instead of throwing.
        PlaylistItem item = (PlaylistItem) (index >= 0 && index < items.size() ? items.get(index) : null);
        if (item == null || !item.type.equals("video")) {
            return false;
        }
        MediaItem entry = this.player.getCurrentMediaItem();
        String currentMediaId = entry != null ? entry.mediaId : null;
        String playlistId = currentItem.id;
        int i = item.number;
        return JsonUtils.equal(currentMediaId, new StringBuilder(playlistId).append(":").append(i).toString());
    }

    public final void reportFailure(Playlist item, String reason) {
        // Cancels any pending image timer first, so a queued task cannot run after the failure is
        // reported. Playback is paused, not stopped.
        this.handler.removeCallbacksAndMessages(null);
        this.loadedKey = null;
        this.isPendingLoad = false;
        this.player.setPlayWhenReady(false);
        this.failureCallback.handleResult(reason, item);
    }

    public final void clear() {
        ImageView imageView = this.imageView;
        // Removing tasks first keeps a delayed task from showing content after the views are
        // hidden.
        this.handler.removeCallbacksAndMessages(null);
        this.currentItem = null;
        this.loadedKey = null;
        this.player.stop();
        this.player.clearMediaItems();
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
        this.playerView.setVisibility(View.GONE);
    }

    public final void loadItem(Playlist item) {
        // A repeated id returns early without calling the callback again.
        if (JsonUtils.equal(this.loadedKey, item.id)) {
            return;
        }
        // The key is stored before the callback runs, so a re-entrant loadItem with the same id
        // returns early.
        this.loadedKey = item.id;
        this.callback.invoke(item);
    }

    /**
     * A null playlist or an out-of-range index returns with no state changed and nothing
     * cancelled.
     */
    public final void showIndex(int index) {
        Playlist playlist = this.currentItem;
        if (playlist == null) {
            return;
        }
        String playlistId = playlist.id;
        ArrayList items = playlist.items;
        PlaylistItem item = (PlaylistItem) (index >= 0 && index < items.size() ? items.get(index) : null);
        if (item == null) {
            return;
        }
        this.currentIndex = index;
        this.isPendingLoad = false;
        // Cancels the previous entry's timer so it cannot fire while this entry is shown.
        this.handler.removeCallbacksAndMessages(null);
        UrlRouter storage = this.storage;
        storage.getClass();
        File directory = new File((File) storage.mediaRoot, playlistId);
        File file = new File(directory, item.fileName);
        // A file that exists but differs from the expected fileSize by even one byte is also
        // reported as "local_file_missing".
        if (!file.isFile() || file.length() != item.fileSize) {
            reportFailure(playlist, "local_file_missing");
            return;
        }
        if (!item.type.equals("video")) {
            this.player.stop();
            this.playerView.setVisibility(View.GONE);
            String imgPath = file.getAbsolutePath();
            imgPath.getClass();
            // The bounds-only pass reads the image dimensions without allocating pixels.
            BitmapFactory.Options optionsForSizeOnly = new BitmapFactory.Options();
            optionsForSizeOnly.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, optionsForSizeOnly);
            Bitmap bitmap;
            // Non-positive dimensions mean the file did not decode as an image, which leads to
            // "image_decode_failed" below.
            if (optionsForSizeOnly.outWidth <= 0 || optionsForSizeOnly.outHeight <= 0) {
                bitmap = null;
            } else {
                DisplayMetrics dm = this.imageView.getResources().getDisplayMetrics();
                int maxVw = dm.widthPixels;
                int maxWidth = maxVw < 1 ? 1 : maxVw;
                int maxVh = dm.heightPixels;
                int maxHeight = maxVh < 1 ? 1 : maxVh;
                // Doubles sampleSize while one more halving still leaves both sides at least the
                // screen size. For a 4000x3000 image on a 1920x1080 screen, 2000x1500 passes, but
                // 1000x750 does not, so sampleSize ends at 2.
                int sampleSize = 1;
                while (true) {
                    if (optionsForSizeOnly.outWidth / (sampleSize * 2) < maxWidth || optionsForSizeOnly.outHeight / (sampleSize * 2) < maxHeight) {
                        break;
                    }
                    sampleSize *= 2;
                }
                BitmapFactory.Options optionsForDecode = new BitmapFactory.Options();
                optionsForDecode.inSampleSize = sampleSize;
                optionsForDecode.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(imgPath, optionsForDecode);
            }
            if (bitmap == null) {
                reportFailure(playlist, "image_decode_failed");
                return;
            }
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setVisibility(View.VISIBLE);
            // Posted through the view rather than the handler, so removeCallbacksAndMessages on
            // the handler does not cancel it.
            this.imageView.post(new ImageShownTask(this, playlist, index));
            // A single-entry playlist schedules no timer, so its image stays on screen.
            if (items.size() > 1) {
                // A null duration defaults to 3 seconds and values under 1 become 1, e.g. 0 gives
                // 1000 ms and 5 gives 5000 ms.
                int duration = item.durationSeconds != null ? item.durationSeconds.intValue() : 3;
                long delayMs = (duration < 1 ? 1 : duration) * 1000L;
                this.handler.postDelayed(new PostedTask(this, playlist, (byte) 22), delayMs);
            }
            return;
        }
        this.imageView.setVisibility(View.GONE);
        // Dropping the drawable releases the previous bitmap while the video is shown.
        this.imageView.setImageDrawable(null);
        this.playerView.setVisibility(View.VISIBLE);
        Uri fromFile = Uri.fromFile(file);
        int i = item.number;
        // Same "playlistId:number" format that isShowingCurrentVideo compares against.
        String key = new StringBuilder(playlistId).append(":").append(i).toString();
        this.player.setMediaItem(new MediaItem.Builder().setMediaId(key).setUri(fromFile).build());
        this.player.prepare();
        this.player.play();
    }

    /**
     * At 0 or 180 degrees the scale is 1. At 90 or 270 it is the larger of parentWidth/viewHeight
     * and parentHeight/viewWidth, so the rotated view covers the parent. A 1000x500 view in a
     * 1000x500 parent gives max(2, 0.5) = 2. Before layout, when any size is 0, the scale is left
     * unchanged.
     */
    public final void fitViewScale(View view) {
        ViewParent parentObj = view.getParent();
        View parentView = null;
        if (parentObj instanceof View) {
            parentView = (View) parentObj;
        }
        // Normalizes negative or large rotations into 0..359, e.g. -90 becomes 270.
        int angle = (this.rotation % 360 + 360) % 360;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int parentWidth = parentView != null ? parentView.getWidth() : 0;
        int parentHeight = parentView != null ? parentView.getHeight() : 0;
        Float scale = null;
        if (angle != 90 && angle != 270) {
            scale = 1.0f;
        } else if (viewWidth > 0 && viewHeight > 0 && parentWidth > 0 && parentHeight > 0) {
            scale = Math.max((float) parentWidth / viewHeight, (float) parentHeight / viewWidth);
        }
        if (scale != null) {
            float value = scale;
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

    /**
     * The scale is reset to 1 before fitting, so a view not yet laid out ends unscaled rather than
     * keeping an old scale.
     */
    public final void rotateView(View view) {
        view.setRotation((this.rotation % 360 + 360) % 360);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        fitViewScale(view);
        view.post(new PostedTask(this, view, (byte) 23));
    }
}
