/* Stand-in for media3's Consumer<CuesWithTiming>. */
package unnamed;

public interface CuesConsumer {
    void accept(Object cues);
}
