/* Stand-in for media3's SeekMap, under Seeker's name (= PositionMap). */
package unnamed;

public interface SeekTable extends PositionMap {
}
