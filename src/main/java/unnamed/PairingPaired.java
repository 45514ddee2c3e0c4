package unnamed;

/** The pairing was confirmed. */
public final class PairingPaired extends PairingPollResult {
    public static final PairingPaired INSTANCE = new PairingPaired();

    private PairingPaired() {
    }
}
