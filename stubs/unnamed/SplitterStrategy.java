/* Stand-in for Guava's Splitter.Strategy, one of PlayerStateStore's interfaces. */
package unnamed;

import java.util.Iterator;

public interface SplitterStrategy {
    Iterator iterator(a1 splitter, CharSequence toSplit);
}
