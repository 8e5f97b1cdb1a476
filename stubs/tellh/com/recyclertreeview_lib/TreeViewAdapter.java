/* Stand-in for RecyclerTreeView's TreeViewAdapter (tellh.com.recyclertreeview_lib), which is not served: shows
 * the root nodes and the children of expanded nodes as rows, each rendered by the binder of its layout. A row click
 * calls the listener's onClick; unless that returns true, a parent row then expands or collapses its children.
 * onToggle is left to the listener's own onClick. */
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private final List<TreeNode> displayNodes = new ArrayList<TreeNode>();
    private final List<? extends TreeViewBinder> binders;
    private OnTreeNodeListener listener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> binders) {
        this.binders = binders;
        addDisplayNodes(nodes, displayNodes.size());
    }

    /** Inserts nodes (and the children of expanded ones) at index; returns how many rows were added. */
    private int addDisplayNodes(List<TreeNode> nodes, int index) {
        int start = index;
        for (TreeNode node : nodes) {
            displayNodes.add(index++, node);
            if (node.expanded) {
                index += addDisplayNodes(node.children, index);
            }
        }
        return index - start;
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.listener = listener;
    }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : binders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("No binder for layout " + layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeNode clicked = displayNodes.get(position);
                if (listener != null && listener.onClick(clicked, holder)) {
                    return;
                }
                if (!clicked.isLeaf()) {
                    toggle(clicked, position);
                }
            }
        });
        binderFor(node.getContent().getLayoutId()).bindView((TreeViewBinder.ViewHolder) holder, position, node);
    }

    private void toggle(TreeNode node, int position) {
        if (node.expanded) {
            int count = visibleDescendants(node);
            displayNodes.subList(position + 1, position + 1 + count).clear();
            node.expanded = false;
            notifyItemRangeRemoved(position + 1, count);
        } else {
            node.expanded = true;
            notifyItemRangeInserted(position + 1, addDisplayNodes(node.children, position + 1));
        }
    }

    /** Rows shown below an expanded node: its children and, for expanded children, theirs. */
    private static int visibleDescendants(TreeNode node) {
        int count = 0;
        for (Object child : node.children) {
            count += 1 + (((TreeNode) child).expanded ? visibleDescendants((TreeNode) child) : 0);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }
}
