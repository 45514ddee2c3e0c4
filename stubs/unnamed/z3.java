/* Stand-in for media3's renderer EventDispatcher under its short name (= Dispatcher). */
package unnamed;

public class z3 extends Dispatcher {
}
