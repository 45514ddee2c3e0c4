/* Stand-in for Guava's UnmodifiableListIterator (ImmutableList.EMPTY_ITR): its value is never used. */
package unnamed;

public final class al {
}
