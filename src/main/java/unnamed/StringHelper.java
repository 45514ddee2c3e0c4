package unnamed;

public final class StringHelper {
    /** The first n characters of text, or all of it when shorter. */
    public static String take(int n, String text) {
        return text.substring(0, Math.min(n, text.length()));
    }
}
