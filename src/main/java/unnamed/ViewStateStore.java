/*
 * Holds row and column counts fixed at construction, a replaceable config and state holder, and
 * five int-keyed SparseArrays that start empty.
 */
package unnamed;

import android.util.SparseArray;

public final class ViewStateStore {
    public final int rows;
    public final int columns;
    public StoreConfig config;
    public StateHolder stateHolder;
    public final SparseArray entries = new SparseArray<>();
    public final SparseArray queues = new SparseArray<>();
    public final SparseArray listeners = new SparseArray<>();
    public final SparseArray pending = new SparseArray<>();
    public final SparseArray cache = new SparseArray<>();

    public ViewStateStore(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
