/* Stand-in for one of PlayerStateStore's library interfaces: s() returning a ca. */
package unnamed;

public interface io {
    ca s();
}
