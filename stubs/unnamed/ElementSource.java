/* Stand-in for Guava's RegularImmutableList (also named cy): an array-backed immutable list. */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public class ElementSource extends cl {
    private final Object[] array;

    public ElementSource(Object[] array) {
        this.array = array;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(array).iterator();
    }

    @Override
    public int size() {
        return array.length;
    }
}
