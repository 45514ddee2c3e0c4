package unnamed;

/** Uploads pending diagnostics: kind 0 is the periodic run, kind 1 the one-shot from scheduleFlush. */
public final class DiagnosticsTask implements Runnable {
    public final DiagnosticsLogger logger;
    public final byte kind;

    public DiagnosticsTask(DiagnosticsLogger logger, byte kind) {
        this.logger = logger;
        this.kind = kind;
    }

    @Override
    public void run() {
        logger.flush();
    }
}
