/* Stand-in for media3's ExtractorInput, under Seeker's name. */
package unnamed;

public interface ReadableInput {
}
