package unnamed;

/** Content that cannot be activated; reason is the code reported to the server. */
public final class ContentException extends Exception {
    public final String reason;

    public ContentException(String reason) {
        super(reason);
        this.reason = reason;
    }
}
