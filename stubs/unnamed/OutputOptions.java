/* Stand-in for media3's SubtitleParser.OutputOptions: a parameter type only. */
package unnamed;

public final class OutputOptions {
}
