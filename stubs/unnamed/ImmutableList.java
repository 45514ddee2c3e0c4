/* Stand-in for Guava's ImmutableList (also named cl): only the members the merged code calls. */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class ImmutableList extends AbstractCollection {

    public static ElementSource copyOf(Collection source) {
        return new ElementSource(source.toArray());
    }
}
