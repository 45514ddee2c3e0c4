/* Stand-in for RecyclerView.ViewHolder: only its item view. */
package unnamed;

import android.view.View;

public class ViewHolderRef {
    public final View itemView;

    public ViewHolderRef(View itemView) {
        this.itemView = itemView;
    }
}
