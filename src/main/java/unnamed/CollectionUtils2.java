package unnamed;

public final class CollectionUtils2 {
    public static int sizeHint(Iterable<?> items) {
        return IterableUtils.sizeHint(items);
    }
}
