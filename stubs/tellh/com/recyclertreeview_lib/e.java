/* Stand-in for RecyclerTreeView's TreeViewBinder (tellh.com.recyclertreeview_lib.e), which is not served: renders
 * the nodes whose content has the binder's layout id. */
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class e<VH extends e.a> implements b {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, c node);

    /** Row holder of a binder. */
    public static class a extends RecyclerView.ViewHolder {
        public a(View rootView) {
            super(rootView);
        }
    }
}
