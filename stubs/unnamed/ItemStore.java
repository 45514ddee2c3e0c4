/* Stand-in for Kotlin's Sequence: the source of a TransformingSequence. */
package unnamed;

public interface ItemStore extends Iterable {
}
