/*
 * Handles callbacks bound to a receiver. The two-argument handleResult picks its branch by kind,
 * and the one-argument invoke switches a MainActivity to a newly active Playlist. Each path casts
 * receiver to the type it needs, so a kind-0 handler must be bound to a DiagnosticsLogger and any
 * other to a MainActivity. Activation state is kept in MainActivity fields and in PlaybackState,
 * which is changed only under its own monitor.
 */
package unnamed;

import java.io.Serializable;

import uz.tvboards.player.MainActivity;

/**
 * Bound callback: kind 0 records API call outcomes on a DiagnosticsLogger,
 * other kinds report renderer errors to MainActivity. The one-argument form
 * activates a content assignment.
 */
public final class ContentHandler extends BoundFunction implements SingleArgFunction, TwoArgFunction {
    /**
     * Only handleResult reads this; invoke ignores it.
     */
    public final byte kind;

    public ContentHandler(int i, Object obj, Class cls, String str, String str2, int i2, byte i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    public Object handleResult(Serializable serializable, Object obj) {
        switch (this.kind) {
            case 0: {
                String tag = (String) obj;
                Exception exception = (Exception) serializable;
                // The getClass calls act as null checks: a null tag or receiver throws
                // NullPointerException before anything is recorded.
                tag.getClass();
                DiagnosticsLogger diagnosticsLogger = (DiagnosticsLogger) this.receiver;
                diagnosticsLogger.getClass();
                // An empty tag is ignored. apiErrors holds one error code per failing tag, so a
                // success logs api_recovered only once after an error, and later successes log
                // nothing.
                if (tag.length() != 0) {
                    synchronized (diagnosticsLogger.apiErrors) {
                        if (exception == null) {
                            if (diagnosticsLogger.apiErrors.remove(tag) != null) {
                                DiagnosticsLogger.logEvent(diagnosticsLogger, "api_recovered", tag, null, null, 28);
                            }
                        } else {
                            ErrorInfo errorInfo = JsonUtils.toErrorInfo(exception);
                            diagnosticsLogger.apiErrors.put(tag, errorInfo.code);
                            // Flags 16 set none of bits 2, 4 or 8, so the code and status are
                            // kept; flags 28 in the recovery call blank the label and value.
                            DiagnosticsLogger.logEvent(diagnosticsLogger, "api_error", tag, errorInfo.code, errorInfo.status, 16);
                        }
                    }
                }
                return VoidResult.INSTANCE;
            }
            default: {
                Playlist contentAssignment = (Playlist) obj;
                String message = (String) serializable;
                contentAssignment.getClass();
                MainActivity mainActivity = (MainActivity) this.receiver;
                int i = MainActivity.ZERO;
                mainActivity.handleRendererError(contentAssignment, message);
                return VoidResult.INSTANCE;
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        Playlist contentAssignment = (Playlist) obj;
        contentAssignment.getClass();
        MainActivity mainActivity = (MainActivity) this.receiver;
        int i = MainActivity.ZERO;
        DiagnosticsLogger diagnostics = mainActivity.diagnostics;
        if (diagnostics == null) {
            JsonUtils.throwUninitialized("diagnostics");
            throw null;
        }
        DiagnosticsLogger.logEvent(diagnostics, "content_active", "renderer", null, null, 28);
        // Store activation runs only when this playlist is the one awaited in currentContentId.
        if (JsonUtils.areEqual(mainActivity.currentContentId, contentAssignment.id)) {
            try {
                ContentStore contentStore = mainActivity.contentStore;
                if (contentStore == null) {
                    JsonUtils.throwUninitialized("contentStore");
                    throw null;
                }
                contentStore.activate(contentAssignment);
                mainActivity.currentAssignment = contentAssignment;
                mainActivity.currentContentId = null;
            } catch (ContentException e) {
                mainActivity.handleRendererError(contentAssignment, e.reason);
                return VoidResult.INSTANCE;
            }
        }
        PlaybackState state = mainActivity.playbackState;
        String str = contentAssignment.id;
        synchronized (state) {
            // Captured before errorContentId is cleared below, so the retry fields are also
            // cleared when this id had a recorded error, even if retryContentId names another id.
            boolean matchedError = JsonUtils.areEqual(state.errorContentId, str);
            state.activeContentId = str;
            state.displayedContentId = str;
            state.pendingContentId = null;
            state.ready = false;
            if (JsonUtils.areEqual(state.errorContentId, str)) {
                state.errorContentId = null;
                state.errorMessage = null;
            }
            if (JsonUtils.areEqual(state.retryContentId, str) || matchedError) {
                state.retryContentId = null;
                state.retryMessage = null;
                state.retryAt = null;
            }
        }
        mainActivity.backoffTracker.reset(contentAssignment.id);
        mainActivity.refreshStateAsync();
        return VoidResult.INSTANCE;
    }

}
