package unnamed;

import uz.tvboards.player.TvBoardsApplication;

/** The application's shared objects, built once in TvBoardsApplication.onCreate. */
public final class ApplicationComponents {
    public final DiagnosticsLogger diagnostics;

    public ApplicationComponents(TvBoardsApplication application) {
        diagnostics = new DiagnosticsLogger(application);
    }
}
