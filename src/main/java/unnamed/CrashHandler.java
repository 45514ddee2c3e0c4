package unnamed;

/**
 * Writes an "app_crashed" event (fingerprint: the exception class) straight into the journal, then
 * hands the crash to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final DiagnosticsLogger logger;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(DiagnosticsLogger logger, Thread.UncaughtExceptionHandler previous) {
        this.logger = logger;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            synchronized (logger.lock) {
                logger.store.append(DiagnosticsLogger.DiagnosticsLogger_newInstance(logger, "app_crashed", error.getClass().getName(), 0));
            }
        } catch (Throwable ignored) {
            // Recording must never hide the crash itself.
        }
        if (previous != null) previous.uncaughtException(thread, error);
    }
}
