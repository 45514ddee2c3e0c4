package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty list (Kotlin emptyList()). */
public final class EmptyCollections {
    public static final List LIST = Collections.emptyList();
}
