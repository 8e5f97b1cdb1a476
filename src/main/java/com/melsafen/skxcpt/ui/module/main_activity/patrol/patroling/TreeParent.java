/*
 * Holds the content of a group row in the work-index tree, carrying only the name
 * TreeParentNodeBinder shows.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import com.melsafen.skxcpt.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class TreeParent implements LayoutItemType {

    public String name;

    public TreeParent(String name) {
        this.name = name;
    }

    /**
     * This matches TreeParentNodeBinder.getLayoutId.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_patroling_workindex_tree_parent;
    }

}
