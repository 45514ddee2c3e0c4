/* Stand-in for media3's AudioRendererEventListener.EventDispatcher posted event (kind 8 = audio sink error); the audio listener is not modelled, so running it does nothing. */
package unnamed;

public final class AudioSinkErrorTask implements Runnable {

    public AudioSinkErrorTask(Dispatcher dispatcher, Exception error, byte kind) {
    }

    @Override
    public void run() {
    }
}
