/* Stand-in for RecyclerTreeView's TreeNode (tellh.com.recyclertreeview_lib.c), which is not served: a node of the
 * tree shown by the adapter d, holding its content, its children and whether it is expanded. */
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class c<T extends b> {

    private final T content;
    final List<c> children = new ArrayList<c>();
    boolean expanded;

    public c(T content) {
        this.content = content;
    }

    /** Appends a child. */
    public c<T> a(c child) {
        children.add(child);
        return this;
    }

    /** The content. */
    public T d() {
        return content;
    }

    /** Expanded? */
    public boolean i() {
        return expanded;
    }

    /** Leaf (no children)? */
    public boolean c() {
        return children.isEmpty();
    }
}
