package unnamed;

/** What an API failure reports: an error code and the HTTP status (null when no response was read). */
public final class ErrorInfo {
    public final String code;
    public final Integer status;

    public ErrorInfo(String code, Integer status) {
        this.code = code;
        this.status = status;
    }
}
