/* Stand-in for media3's ColorInfo static mappers. */
package unnamed;

import androidx.media3.common.ColorInfo;

public final class m8 {

    public static int f(int isoColorPrimaries) {
        return ColorInfo.isoColorPrimariesToColorSpace(isoColorPrimaries);
    }

    public static int g(int isoTransferCharacteristics) {
        return ColorInfo.isoTransferCharacteristicsToColorTransfer(isoTransferCharacteristics);
    }
}
