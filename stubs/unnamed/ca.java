/* Stand-in for an unidentified library type: the return type of PlayerStateStore.s(). */
package unnamed;

public interface ca {
}
