/* Stand-in for androidx.collection's SimpleArrayMap: the key/value array, the size and removeAt. */
package unnamed;

public final class SimpleArrayMap {
    // keys and values, two slots per entry
    public Object[] g;
    public int h;

    // removeAt: returns the removed value
    public Object h(int index) {
        Object value = g[(index << 1) + 1];
        System.arraycopy(g, (index + 1) << 1, g, index << 1, (h - index - 1) << 1);
        h--;
        g[h << 1] = null;
        g[(h << 1) + 1] = null;
        return value;
    }
}
