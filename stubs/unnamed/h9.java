/* Stand-in for media3's Consumer<CuesWithTiming>. */
package unnamed;

public interface h9 {
    void accept(Object cues);
}
