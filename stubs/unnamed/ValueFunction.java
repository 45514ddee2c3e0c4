/* Stand-in for Guava's com.google.common.base.Function. */
package unnamed;

public interface ValueFunction {
    Object apply(Object input);
}
