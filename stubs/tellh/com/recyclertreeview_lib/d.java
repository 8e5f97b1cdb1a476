/* Stand-in for RecyclerTreeView's TreeViewAdapter (tellh.com.recyclertreeview_lib.d), which is not served: shows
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

public class d extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Node listener. */
    public interface a {
        boolean onClick(c node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private final List<c> displayNodes = new ArrayList<c>();
    private final List<? extends e> binders;
    private a listener;

    public d(List<c> nodes, List<? extends e> binders) {
        this.binders = binders;
        addDisplayNodes(nodes, displayNodes.size());
    }

    /** Inserts nodes (and the children of expanded ones) at index; returns how many rows were added. */
    private int addDisplayNodes(List<c> nodes, int index) {
        int start = index;
        for (c node : nodes) {
            displayNodes.add(index++, node);
            if (node.expanded) {
                index += addDisplayNodes(node.children, index);
            }
        }
        return index - start;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    private e binderFor(int layoutId) {
        for (e binder : binders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("No binder for layout " + layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).d().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        c node = displayNodes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                c clicked = displayNodes.get(position);
                if (listener != null && listener.onClick(clicked, holder)) {
                    return;
                }
                if (!clicked.c()) {
                    toggle(clicked, position);
                }
            }
        });
        binderFor(node.d().getLayoutId()).bindView((e.a) holder, position, node);
    }

    private void toggle(c node, int position) {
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
    private static int visibleDescendants(c node) {
        int count = 0;
        for (Object child : node.children) {
            count += 1 + (((c) child).expanded ? visibleDescendants((c) child) : 0);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }
}
