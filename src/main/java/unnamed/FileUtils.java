/*
 * Reads a whole text file into a list of lines, decoding it with the caller's charset and closing
 * the stream even when reading fails.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    /** The file's lines without line terminators (Kotlin readLines). */
    public static List<String> readLines(File file, Charset charset) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
            // An empty file yields an empty list, and a last line without a terminator is still
            // kept.
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        }
        return lines;
    }
}
