/* Stand-in for media3's ExoPlayerImpl, only as EventDispatchTask sees it (the app's player is the real ExoPlayer). */
package unnamed;

public class Session {
    public final MessageQueue queue = new MessageQueue();
    public Object current;
    public final ListenerSet events = new ListenerSet();
}
