/* Stand-in for the library type of ViewStateStore.config; nothing of it is used. */
package unnamed;

public final class StoreConfig {
}
