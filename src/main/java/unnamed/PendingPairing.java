package unnamed;

/** A started pairing kept (encrypted) across restarts. code is null when unknown. */
public final class PendingPairing {
    public final String id;
    public final String pollSecret;
    public final String code;
    public final long expiresAtEpochMs;

    public PendingPairing(String id, String pollSecret, String code, long expiresAtEpochMs) {
        this.id = id;
        this.pollSecret = pollSecret;
        this.code = code;
        this.expiresAtEpochMs = expiresAtEpochMs;
    }
}
