package unnamed;

/**
 * Matcher whose only state is its description, which toString returns unchanged.
 */
public final class NoneCharMatcher extends CharMatcherBase {

    public static final NoneCharMatcher NONE = new NoneCharMatcher("CharMatcher.none()");
    public final String description;

    public NoneCharMatcher(String description) {
        this.description = description;
    }

    @Override
    public final String toString() {
        return description;
    }
}
