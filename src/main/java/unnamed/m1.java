package unnamed;

import android.content.pm.PackageInstaller;

/** API 31 call: the self-update installs without asking the user. */
public final class m1 {
    public static void k(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
