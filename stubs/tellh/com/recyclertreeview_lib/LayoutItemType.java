/* Stand-in for RecyclerTreeView's LayoutItemType (tellh.com.recyclertreeview_lib), which is not served: the item
 * layout of a tree node's content, which also picks the binder (TreeViewBinder) that renders it. */
package tellh.com.recyclertreeview_lib;

public interface LayoutItemType {
    int getLayoutId();
}
