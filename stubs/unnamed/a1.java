/* Stand-in for an R8 kind-merged library object (the "splitter" of Splitter.Strategy); only its constructor is used. */
package unnamed;

public final class a1 {

    public a1(byte kind) {
    }
}
