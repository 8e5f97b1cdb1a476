/* Stand-in for RecyclerTreeView's TreeNode (tellh.com.recyclertreeview_lib), which is not served: a node of the
 * tree shown by TreeViewAdapter, holding its content, its children and whether it is expanded. */
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T extends LayoutItemType> {

    private final T content;
    final List<TreeNode> children = new ArrayList<TreeNode>();
    boolean expanded;

    public TreeNode(T content) {
        this.content = content;
    }

    public TreeNode<T> addChild(TreeNode child) {
        children.add(child);
        return this;
    }

    public T getContent() {
        return content;
    }

    public boolean isExpand() {
        return expanded;
    }

    /** Leaf (no children)? */
    public boolean isLeaf() {
        return children.isEmpty();
    }
}
