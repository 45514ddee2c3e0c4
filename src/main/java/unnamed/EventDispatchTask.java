/*
 * A task that, when run, posts a ValueMapper carrying the payload and timestamp to the owner's
 * session queue under a freshly created token. When the payload is the session's current object,
 * it also sends a one-byte event of type 26.
 */
package unnamed;

public final class EventDispatchTask implements Runnable {

    public final Dispatcher owner;
    public final Object payload;
    public final long timestamp;

    public EventDispatchTask(Dispatcher owner, Object payload, long timestamp) {
        this.owner = owner;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        SessionHolder holder = owner.holder;
        Session session = holder.session;
        MessageQueue queue = session.queue;
        Token token = queue.newToken();
        queue.post(token, 26, new ValueMapper(token, payload, timestamp));
        // The comparison is by identity, not equals, so an equal but distinct payload sends
        // nothing.
        if (session.current == payload) {
            session.events.send(26, new ByteMessage((byte) 8));
        }
    }
}
