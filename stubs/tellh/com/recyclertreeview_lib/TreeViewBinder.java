/* Stand-in for RecyclerTreeView's TreeViewBinder (tellh.com.recyclertreeview_lib), which is not served: renders
 * the nodes whose content has the binder's layout id. */
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
