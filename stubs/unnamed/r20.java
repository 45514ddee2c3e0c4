/* Stand-in for one of PlayerStateStore's library interfaces: a(t60). */
package unnamed;

public interface r20 {
    void a(t60 output);
}
