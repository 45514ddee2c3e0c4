/* Stand-in for media3's analytics event lambda "listener.onRenderedFirstFrame(eventTime, output, renderTimeMs)". */
package unnamed;

public final class ValueMapper {
    public final Token token;
    public final Object output;
    public final long renderTimeMs;

    public ValueMapper(Token token, Object output, long renderTimeMs) {
        this.token = token;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }
}
