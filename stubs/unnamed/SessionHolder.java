/* Stand-in for media3's ExoPlayerImpl.ComponentListener: the renderer listener that knows its player. */
package unnamed;

public final class SessionHolder {
    public Session session;
}
