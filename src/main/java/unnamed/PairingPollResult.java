package unnamed;

/** Result of polling a pairing: PairingWaiting or PairingPaired. */
public abstract class PairingPollResult {
}
