/*
 * Holds the fields of an offered app update exactly as given, with no checks.
 */
package unnamed;

/** The app-update manifest: which APK to fetch and how to verify it. */
public final class UpdateInfo {
    public final String packageName;
    /**
     * A long version code, so values above the int range still fit.
     */
    public final long versionCode;
    public final String versionName;
    /**
     * byteSize and sha256 are the expected length and digest of the APK behind downloadUrl.
     */
    public final long byteSize;
    public final String sha256;
    public final String downloadUrl;

    public UpdateInfo(String packageName, long versionCode, String versionName, long byteSize, String sha256, String downloadUrl) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.byteSize = byteSize;
        this.sha256 = sha256;
        this.downloadUrl = downloadUrl;
    }
}
