package unnamed;

import java.util.List;

public final class ue {
    public static final List f = EmptyCollections.LIST;
}
