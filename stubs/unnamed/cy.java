/* Stand-in for Guava's RegularImmutableList under its short name (= ElementSource). */
package unnamed;

public final class cy extends ElementSource {
    // RegularImmutableList.EMPTY
    public static final cy j = new cy();

    private cy() {
        super(new Object[0]);
    }
}
