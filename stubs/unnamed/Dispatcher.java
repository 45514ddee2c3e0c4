/* Stand-in for media3's renderer EventDispatcher: the listener and its handler. */
package unnamed;

import android.os.Handler;

public class Dispatcher {
    // the listener events are sent to
    public SessionHolder holder;
    // the handler of the listener's thread; null when there is no listener
    public Handler b;
}
