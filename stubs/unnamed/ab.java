/* Stand-in for an R8 kind-merged library object: only its constructor is used. */
package unnamed;

public final class ab {

    public ab(byte kind, boolean flag) {
    }
}
