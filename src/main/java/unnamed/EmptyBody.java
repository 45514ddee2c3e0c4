package unnamed;

import java.util.Collections;
import java.util.Map;

/** An empty header map. */
public final class EmptyBody {
    public static final Map<String, String> EMPTY = Collections.emptyMap();
}
