package unnamed;

/** What the screen shows and what went wrong, read for the state report; guarded by itself. */
public final class PlaybackState {
    public String activeContentId;
    public String displayedContentId;
    public String pendingContentId;
    public boolean ready;
    public String errorContentId;
    public String errorMessage;
    public String retryContentId;
    public String retryMessage;
    public Long retryAt;
}
