package unnamed;

import java.io.IOException;

/** Writes one event to the journal on the logger's worker, unless the scope changed since it was logged. */
public final class EventWriteTask implements Runnable {
    public final DiagnosticsLogger logger;
    public final int generation;
    public final DiagnosticEvent event;
    public final byte kind;

    public EventWriteTask(DiagnosticsLogger logger, int generation, DiagnosticEvent event, byte kind) {
        this.logger = logger;
        this.generation = generation;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (logger.lock) {
            if (generation != logger.scopeGeneration) return;
            try {
                logger.store.append(event);
            } catch (IOException ignored) {
                // The event is lost; the journal on disk keeps its last committed text.
            }
        }
    }
}
