/*
 * Stores a left and top coordinate, set either directly or from a holder's item view.
 */
package unnamed;

import android.view.View;

public final class ViewBounds {
    public int left;
    public int top;

    public ViewBounds(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public ViewBounds() {
    }

    public int getRotationFlag() {
        // Six specific top values map to fixed constants; any other value yields 0.
        switch (this.top) {
            case 2:
                return 10;
            case 5:
                return 11;
            case 29:
                return 12;
            case 42:
                return 16;
            case 22:
                return 1073741824;
            case 23:
                return 15;
            default:
                return 0;
        }
    }

    /**
     * Overwrites both fields with the item view's current left and top positions.
     */
    public void readFrom(ViewHolderRef holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }
}
