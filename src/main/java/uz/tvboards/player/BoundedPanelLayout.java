/*
 * A LinearLayout whose width is always measured as an exact value no larger than 720dp, while the
 * height spec is passed through unchanged.
 */
package uz.tvboards.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public final class BoundedPanelLayout extends LinearLayout {
    public BoundedPanelLayout(
            Context context,
            AttributeSet attributes
    ) {
        super(context, attributes);
    }

    // Caps the panel width at 720dp
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int maximumWidth = (int) (720.0f * density);
        int requestedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED carries no usable size, so the cap itself is used. For example, at density
        // 2.0 the cap is 1440 px, and a 1920 px request becomes 1440. Passing EXACTLY means the
        // children get that fixed width even when the parent only offered AT_MOST.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? maximumWidth
                : Math.min(requestedWidth, maximumWidth);

        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                heightMeasureSpec
        );
    }
}
