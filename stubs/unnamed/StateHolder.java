/* Stand-in for the library type of ViewStateStore.stateHolder; nothing of it is used. */
package unnamed;

public final class StateHolder {
}
