package unnamed;

/** Parsed GET device/app-update: the offered update (null for none) and when to ask again. */
public final class UpdateResponse {
    public final UpdateInfo info;
    public final int refreshAfter;

    public UpdateResponse(UpdateInfo info, int refreshAfter) {
        this.info = info;
        this.refreshAfter = refreshAfter;
    }
}
