/* Stand-in for media3's TrackOutput.CryptoData: only its constructor is used. */
package unnamed;

public final class e40 {

    public e40(int cryptoMode, int encryptedBlocks, int clearBlocks, byte[] keyId) {
    }
}
