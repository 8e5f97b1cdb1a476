/* Stand-in for RecyclerTreeView's LayoutItemType (tellh.com.recyclertreeview_lib.b), which is not served: the item
 * layout of a tree node's content, which also picks the binder (e) that renders it. */
package tellh.com.recyclertreeview_lib;

public interface b {
    int getLayoutId();
}
