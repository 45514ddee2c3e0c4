/* Stand-in for Kotlin's TransformingSequence: a source sequence and its transformer. */
package unnamed;

public final class MappedCollection {
    public final Object store;
    public final Object mapper;

    public MappedCollection(Object store, Object mapper) {
        this.store = store;
        this.mapper = mapper;
    }
}
