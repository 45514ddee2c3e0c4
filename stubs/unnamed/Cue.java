/* Stand-in for media3's Cue: only its constructor is used. */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

public final class Cue {

    /**
     * Keeps nothing, unlike media3's Cue, which stores each argument.
     */
    public Cue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees, int zIndex) {
    }
}
