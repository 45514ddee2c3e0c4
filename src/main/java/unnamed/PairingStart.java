package unnamed;

/** Result of POST device/pairing: the code to show and when to poll. */
public final class PairingStart {
    public final String pairingId;
    public final String code;
    public final long expiresAtEpochMs;
    public final int pollAfterSeconds;

    public PairingStart(String pairingId, String code, long expiresAtEpochMs, int pollAfterSeconds) {
        this.pairingId = pairingId;
        this.code = code;
        this.expiresAtEpochMs = expiresAtEpochMs;
        this.pollAfterSeconds = pollAfterSeconds;
    }
}
