/* Stand-in for media3's ListenerSet (Session.events): sends an event to every listener. */
package unnamed;

import java.util.ArrayList;

public final class ListenerSet {
    public final ArrayList<Object> listeners = new ArrayList<>();

    public void send(int eventFlag, SingleArgFunction event) {
        for (Object listener : listeners) event.invoke(listener);
    }
}
