/* Stand-in for an unidentified library type: used only as a type by the merged code. */
package unnamed;

public final class gi {
}
