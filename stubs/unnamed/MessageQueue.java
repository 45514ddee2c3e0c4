/* Stand-in for media3's DefaultAnalyticsCollector: hands out event times and takes events (no analytics listeners here). */
package unnamed;

public final class MessageQueue {
    public Token newToken() {
        return new Token();
    }

    public void post(Token token, int eventFlag, ValueMapper event) {
    }
}
