package unnamed;

import java.util.ArrayList;
import java.util.List;

/** StringUtils under its other name, plus split. */
public final class y10 {
    public static boolean X(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    /** Splits text at any of the delimiters into at most limit parts (0 = no limit), like Kotlin split. */
    public static List<String> Y(CharSequence text, char[] delimiters, int limit) {
        String delimiterChars = new String(delimiters);
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length() && (limit == 0 || parts.size() < limit - 1); i++) {
            if (delimiterChars.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
