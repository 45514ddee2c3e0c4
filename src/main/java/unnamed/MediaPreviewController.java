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

import androidx.media3.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import uz.tvboards.player.MainActivity;

/**
 * Shows one playlist item at a time, either in the image view or in the player view. Every switch
 * cancels pending handler callbacks so a stale delayed advance cannot fire.
 */
public final class MediaPreviewController {
    public Playlist currentItem;
    public int currentIndex;
    public String loadedKey;
    public boolean isPendingLoad;
    public int rotation;
    public final PlayerView playerView;
    public final ImageView imageView;
    public final UrlRouter storage;
    public final ContentHandler callback;
    public final ContentHandler failureCallback;
    public final Handler handler;
    public final Session player;
    public final ViewLayoutListener layoutChangeListener;

    public MediaPreviewController(MainActivity mainActivity, PlayerView playerView, ImageView imageView, UrlRouter storageManager, ContentHandler contentUpdateCallback, ContentHandler playbackFailureCallback) {
        // Fails fast with NullPointerException when storageManager is null.
        storageManager.getClass();
        this.playerView = playerView;
        this.imageView = imageView;
        this.storage = storageManager;
        this.callback = contentUpdateCallback;
        this.failureCallback = playbackFailureCallback;
        this.handler = new Handler(Looper.getMainLooper());
        SessionBuilder builder = new SessionBuilder(mainActivity);
        // A builder may produce only one Session; the flag is set before construction.
        JsonUtils.checkState(!builder.built);
        builder.built = true;
        this.player = new Session(builder);
        // The same listener instance is attached to both views.
        this.layoutChangeListener = new ViewLayoutListener(this, (byte) 0);
        playerView.setPlayer(this.player);
        playerView.addOnLayoutChangeListener(this.layoutChangeListener);
        imageView.addOnLayoutChangeListener(this.layoutChangeListener);
        PlayerEventListener eventListener = new PlayerEventListener(this, (byte) 0);
        this.player.listeners.add(eventListener);
    }

    public final boolean isShowingCurrentVideo() {
        Playlist currentItem = this.currentItem;
        if (currentItem == null) {
            return false;
        }
        ArrayList items = currentItem.items;
        int index = this.currentIndex;
        // An out-of-range index is treated as no item instead of throwing.
        PlaylistItem item = (PlaylistItem) (index >= 0 && index < items.size() ? items.get(index) : null);
        if (item == null || !item.type.equals("video")) {
            return false;
        }
        MediaTimeline timeline = this.player.getTimeline();
        MediaEntry entry = timeline.isEmpty() ? null : timeline.getWindow(this.player.currentWindowIndex(), this.player.scratchWindow, 0L).item;
        String str = entry != null ? entry.key : null;
        String str2 = currentItem.id;
        int i = item.number;
        // The key format "id:number" must match the one built in showIndex, e.g. id "a", number 3
        // gives "a:3".
        return JsonUtils.equal(str, new StringBuilder(str2).append(":").append(i).toString());
    }

    public final void reportFailure(Playlist item, String reason) {
        this.handler.removeCallbacksAndMessages(null);
        // Clearing loadedKey lets a later loadItem with the same id run again.
        this.loadedKey = null;
        this.isPendingLoad = false;
        this.player.setPlaying(false);
        this.failureCallback.handleResult(reason, item);
    }

    public final void clear() {
        ImageView imageView = this.imageView;
        this.handler.removeCallbacksAndMessages(null);
        this.currentItem = null;
        this.loadedKey = null;
        Session session = this.player;
        session.verifyThread();
        session.setOutput(null);
        Object defaultGroup = CaptionGroup.DEFAULT;
        ElementCursor emptyCursor = ElementLists.EMPTY_CURSOR;
        ElementSource emptyElements = ElementSource.EMPTY;
        long stateTime = session.state.stateTime;
        session.captions = new CaptionGroup(emptyElements);
        ArrayList entries = session.entries;
        session.verifyThread();
        int size = entries.size();
        // Removes every entry, so count equals size.
        int count = Math.min(Integer.MAX_VALUE, size);
        if (size > 0 && count != 0) {
            PlayerState oldState = session.state;
            int oldIndex = session.currentIndexOf(oldState);
            long oldPosition = session.positionOf(oldState);
            MediaTimeline oldTimeline = oldState.timeline;
            session.pendingOps++;
            // Removing from the end keeps the remaining indices from shifting during the loop.
            for (int i = count - 1; i >= 0; i--) {
                entries.remove(i);
            }
            // Rebuild the shuffle order without the removed entries.
            IndexOrder order = session.order;
            // Indices in [0, count) are dropped and the rest shift down by count; negative values
            // are kept as they are. With count 2, [3, 0, 2, 1] becomes [1, 0].
            int[] indices = order.indices;
            int[] remaining = new int[indices.length - count];
            int removed = 0;
            for (int i = 0; i < indices.length; i++) {
                int value = indices[i];
                if (value >= 0 && value < count) {
                    removed++;
                } else {
                    int target = i - removed;
                    if (value >= 0) {
                        value -= count;
                    }
                    remaining[target] = value;
                }
            }
            // The new order's Random is seeded from the old one, so the shuffle sequence stays
            // reproducible.
            long seed = order.random.nextLong();
            Random random = new Random(seed);
            session.order = new IndexOrder(remaining, random);
            ArrayList newEntries = session.entries;
            IndexOrder newOrder = session.order;
            EntryTimeline timeline = new EntryTimeline(newEntries, newOrder);
            Pair pair;
            // When both timelines have content, the old period position is kept. If that period is
            // gone, playback moves to the next resolvable window, or to no window with an unset
            // position.
            if (!oldTimeline.isEmpty() && !timeline.isEmpty()) {
                pair = oldTimeline.resolvePeriodPosition(session.scratchWindow, session.scratchPeriod, oldIndex, LogTags.toMicros(oldPosition));
                Object uid = pair.first;
                if (timeline.indexOfPeriod(uid) == -1) {
                    int nextIndex = PlaybackWorker.resolveNextIndex(session.scratchWindow, session.scratchPeriod, session.repeatMode, session.shuffleEnabled, uid, oldTimeline, timeline);
                    if (nextIndex != -1) {
                        WindowInfo window = session.scratchWindow;
                        timeline.getWindow(nextIndex, window, 0L);
                        pair = session.resolvePosition(timeline, nextIndex, LogTags.toMillis(window.startTime));
                    } else {
                        pair = session.resolvePosition(timeline, -1, -9223372036854775807L);
                    }
                }
            } else {
                long unset = -9223372036854775807L;
                int becameEmpty;
                // A timeline that became empty gets index -1 and an unset position; otherwise the
                // old index and position carry over.
                if (!oldTimeline.isEmpty() && timeline.isEmpty()) {
                    becameEmpty = 1;
                } else {
                    becameEmpty = 0;
                }
                pair = session.resolvePosition(timeline, becameEmpty != 0 ? -1 : oldIndex, becameEmpty == 0 ? oldPosition : unset);
            }
            PlayerState newState = session.applyTimeline(oldState, timeline, pair);
            int playbackState = newState.playbackState;
            // If the current item was among those removed and no next item can be resolved, the
            // state is forced to 4. States 1 and 4 are left untouched.
            if (playbackState != 1 && playbackState != 4 && oldIndex >= 0 && oldIndex < count) {
                Object oldUid = oldState.periodId.uid;
                if (PlaybackWorker.resolveNextIndex(session.scratchWindow, session.scratchPeriod, session.repeatMode, session.shuffleEnabled, oldUid, oldTimeline, timeline) == -1) {
                    newState = Session.withState(newState, 4);
                }
            }
            PlaybackWorker internalPlayer = session.worker;
            IndexOrder shuffleOrder = session.order;
            WorkerHandler messages = internalPlayer.messages;
            messages.getClass();
            PendingMessage pendingMessage = WorkerHandler.newMessage();
            // The worker gets the same removed range (0 to count) and the new order, so its
            // playlist matches this one.
            pendingMessage.message = messages.handler.obtainMessage(20, 0, count, shuffleOrder);
            pendingMessage.send();
            session.applyState(newState, 0, !newState.periodId.uid.equals(session.state.periodId.uid), 4, session.timeOf(newState), -1, false);
        }
        imageView.setImageDrawable(null);
        // 8 is View.GONE; both views are hidden after clearing.
        imageView.setVisibility(8);
        this.playerView.setVisibility(8);
    }

    public final void loadItem(Playlist item) {
        // Loading the same id twice triggers the content callback only once.
        if (JsonUtils.equal(this.loadedKey, item.id)) {
            return;
        }
        this.loadedKey = item.id;
        this.callback.onContentChanged(item);
    }

    public final void showIndex(int index) {
        Playlist xmVar = this.currentItem;
        if (xmVar == null) {
            return;
        }
        String str = xmVar.id;
        ArrayList items = xmVar.items;
        PlaylistItem ymVar2 = (PlaylistItem) (index >= 0 && index < items.size() ? items.get(index) : null);
        if (ymVar2 == null) {
            return;
        }
        // The index is recorded and pending timers are cancelled before any check, so a failure
        // cannot leave an old advance scheduled.
        this.currentIndex = index;
        this.isPendingLoad = false;
        this.handler.removeCallbacksAndMessages(null);
        UrlRouter secureStorage2 = this.storage;
        secureStorage2.getClass();
        File directory = new File((File) secureStorage2.mediaRoot, str);
        File file = new File(directory, ymVar2.fileName);
        // Size must match exactly; a partial or replaced file counts as missing.
        if (!file.isFile() || file.length() != ymVar2.fileSize) {
            reportFailure(xmVar, "local_file_missing");
            return;
        }
        if (!ymVar2.type.equals("video")) {
            this.player.verifyThread();
            this.player.setOutput(null);
            Object defaultGroup = CaptionGroup.DEFAULT;
            ElementCursor emptyCursor = ElementLists.EMPTY_CURSOR;
            ElementSource emptyElements = ElementSource.EMPTY;
            long stateTime = this.player.state.stateTime;
            this.player.captions = new CaptionGroup(emptyElements);
            this.playerView.setVisibility(8);
            String imgPath = file.getAbsolutePath();
            imgPath.getClass();
            BitmapFactory.Options optionsForSizeOnly = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels. Non-positive
            // dimensions mean the file is unreadable as an image.
            optionsForSizeOnly.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, optionsForSizeOnly);
            Bitmap bitmap;
            if (optionsForSizeOnly.outWidth <= 0 || optionsForSizeOnly.outHeight <= 0) {
                bitmap = null;
            } else {
                DisplayMetrics dm = this.imageView.getResources().getDisplayMetrics();
                int maxVw = dm.widthPixels;
                // Clamped to at least 1 so the loop below can terminate.
                int maxWidth = maxVw < 1 ? 1 : maxVw;
                int maxVh = dm.heightPixels;
                int maxHeight = maxVh < 1 ? 1 : maxVh;
                int sampleSize = 1;
                while (true) {
                    // The sample size doubles only while the halved image still covers the screen
                    // in both dimensions. A 4000x3000 image on a 1920x1080 screen gives 2,
                    // decoding 2000x1500.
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
                reportFailure(xmVar, "image_decode_failed");
                return;
            }
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setVisibility(0);
            this.imageView.post(new ImageShownTask(this, xmVar, index));
            // Auto-advance runs only when there is more than one item. Missing duration defaults
            // to 3 s, and values below 1 become 1 s (0 gives 1000 ms).
            if (items.size() > 1) {
                int duration = ymVar2.durationSeconds != null ? ymVar2.durationSeconds.intValue() : 3;
                long delayMs = (duration < 1 ? 1 : duration) * 1000L;
                this.handler.postDelayed(new PostedTask(this, xmVar, (byte) 22), delayMs);
            }
            return;
        }
        this.imageView.setVisibility(8);
        this.imageView.setImageDrawable(null);
        this.playerView.setVisibility(0);
        ClipSettingsBuilder dataSourceFactory = new ClipSettingsBuilder();
        new TaggedObject((byte) 21);
        List list = Collections.EMPTY_LIST;
        ElementCursor emptyCursor = ElementLists.EMPTY_CURSOR;
        ElementSource immutableList = ElementSource.EMPTY;
        LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
        RequestInfo mimeType = RequestInfo.EMPTY;
        Uri fromFile = Uri.fromFile(file);
        int i = ymVar2.number;
        // Same "id:number" key that isShowingCurrentVideo compares against.
        String key = new StringBuilder(str).append(":").append(i).toString();
        LocalConfig localConfig = fromFile != null ? new LocalConfig(fromFile, null, null, list, immutableList, -9223372036854775807L) : null;
        ClipSettings mediaSourceFactory = new ClipSettings(dataSourceFactory);
        LiveSettings drmConfig = new LiveSettings(liveBuilder);
        MediaEntry entry = new MediaEntry(key, mediaSourceFactory, localConfig, drmConfig, EntryMetadata.EMPTY, mimeType);
        Session session = this.player;
        session.getClass();
        ElementSource elements = ElementLists.of(entry);
        session.verifyThread();
        ArrayList sources = new ArrayList();
        for (int i2 = 0; i2 < elements.size; i2++) {
            sources.add(session.sourceFactory.create((MediaEntry) elements.get(i2)));
        }
        session.verifyThread();
        session.currentIndexOf(session.state);
        session.refreshPosition();
        session.pendingOps++;
        ArrayList entries = session.entries;
        // The playlist is replaced by this single entry.
        entries.clear();
        ArrayList newEntries = new ArrayList();
        for (int i4 = 0; i4 < sources.size(); i4++) {
            SourceNode mediaSourceHolder2 = (SourceNode) sources.get(i4);
            SourceHolder mediaSourceHolder = new SourceHolder(mediaSourceHolder2, session.preparationFlag);
            newEntries.add(mediaSourceHolder);
            Object obj = mediaSourceHolder.uid;
            PlaylistSource playerInfo = mediaSourceHolder.source;
            entries.add(i4, new EntryInfo(obj, playerInfo));
        }
        IndexOrder oldOrder = session.order;
        int entryCount = newEntries.size();
        oldOrder.getClass();
        // Seeded from the previous order's Random, as in clear.
        long seed = oldOrder.random.nextLong();
        Random random = new Random(seed);
        session.order = new IndexOrder(random).withCount(entryCount);
        ArrayList playlistEntries = session.entries;
        IndexOrder shuffleOrder2 = session.order;
        EntryTimeline s30Var = new EntryTimeline(playlistEntries, shuffleOrder2);
        if (!s30Var.isEmpty() && -1 >= s30Var.windowCount) {
            throw new InvalidPositionException();
        }
        int e = s30Var.firstWindowIndex(session.shuffleEnabled);
        PlayerState initialState = session.applyTimeline(session.state, s30Var, session.resolvePosition(s30Var, e, -9223372036854775807L));
        int e2 = initialState.playbackState;
        // State 1 is kept. A non-empty timeline with a valid first window becomes 2, and an empty
        // one becomes 4.
        if (e2 == 1) {
            e2 = 1;
        } else if (!s30Var.isEmpty()) {
            if (e != -1) {
                if (e < s30Var.windowCount) {
                    e2 = 2;
                } else {
                    e2 = 4;
                }
            }
        } else {
            e2 = 4;
        }
        PlayerState newState = Session.withState(initialState, e2);
        PlaybackWorker internalPlayer = session.worker;
        long jB = LogTags.toMicros(-9223372036854775807L);
        IndexOrder shuffleOrder = session.order;
        // The worker receives the new entries, order, start window and an unset start position.
        internalPlayer.messages.obtain(17, new ItemsUpdate(newEntries, shuffleOrder, e, jB)).send();
        session.applyState(newState, 0, !session.state.periodId.uid.equals(newState.periodId.uid) && !session.state.timeline.isEmpty(), 4, session.timeOf(newState), -1, false);
        // Prepared before playing so playback starts as soon as the source is ready.
        session.prepare();
        session.setPlaying(true);
    }

    public final void fitViewScale(View view) {
        ViewParent parentObj = view.getParent();
        View parentView = null;
        if (parentObj instanceof View) {
            parentView = (View) parentObj;
        }
        // Normalizes the rotation to 0..359 even for negatives: -90 becomes 270.
        int angle = (this.rotation % 360 + 360) % 360;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int parentWidth = parentView != null ? parentView.getWidth() : 0;
        int parentHeight = parentView != null ? parentView.getHeight() : 0;
        Float scale = null;
        // At 90 or 270 degrees, width and height swap, so the scale makes the rotated view cover
        // the parent. A 1920x1080 view in a 1920x1080 parent gets max(1920/1080, 1080/1920) ≈
        // 1.78. When any size is still 0, the scale is left as is.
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

    public final void rotateView(View view) {
        view.setRotation((this.rotation % 360 + 360) % 360);
        // Reset to 1 first so an unmeasured view is not left with an old scale factor.
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        fitViewScale(view);
        view.post(new PostedTask(this, view, (byte) 23));
    }
}
