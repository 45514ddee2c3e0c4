/* Stand-in for an unidentified library wrapper of a1: only its constructor is used. */
package unnamed;

public final class ob implements ca {

    public ob(a1 value) {
    }
}
