package unnamed;

import android.content.pm.PackageInstaller;

/** API 33 call: the installed APK is a file the app downloaded. */
public final class n1 {
    public static void g(PackageInstaller.SessionParams params) {
        params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_DOWNLOADED_FILE);
    }
}
