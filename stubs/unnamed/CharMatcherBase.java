/* Stand-in for Guava's CharMatcher base class: nothing that NoneCharMatcher has to implement. */
package unnamed;

public abstract class CharMatcherBase {
}
