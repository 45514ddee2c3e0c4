/*
 * A Guava CharMatcher that rejects every character. It has a shared NONE instance, and its
 * toString returns the description passed in.
 */
package unnamed;

import com.google.common.base.CharMatcher;

public final class NoneCharMatcher extends CharMatcher {

    public static final NoneCharMatcher NONE = new NoneCharMatcher("CharMatcher.none()");
    public final String description;

    public NoneCharMatcher(String description) {
        this.description = description;
    }

    /** Matches no character. */
    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final String toString() {
        return description;
    }
}
