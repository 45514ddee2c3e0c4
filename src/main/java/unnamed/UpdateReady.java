package unnamed;

import java.io.File;

/** A downloaded and verified APK, ready to install. */
public final class UpdateReady extends UpdateResult {
    public final UpdateInfo info;
    public final File apk;

    public UpdateReady(UpdateInfo info, File apk, int refreshAfterSeconds) {
        super(refreshAfterSeconds);
        this.info = info;
        this.apk = apk;
    }
}
