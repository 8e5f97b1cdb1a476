/*
 * Holds the content of a leaf row in the work-index tree: the name shown on screen and the
 * WorkOrderWorkIndexListJson item the row stands for.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderWorkIndexListJson;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class TreeChild implements LayoutItemType {

    /**
     * TreeChildNodeBinder does not read this item; it shows only name.
     */
    public WorkOrderWorkIndexListJson workOrderWorkIndexListJson;
    public String name;

    public TreeChild(String name, WorkOrderWorkIndexListJson workOrderWorkIndexListJson) {
        this.name = name;
        this.workOrderWorkIndexListJson = workOrderWorkIndexListJson;
    }

    /**
     * This must return the same layout id as TreeChildNodeBinder.getLayoutId so the two stay
     * matched.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_patroling_workindex_tree_child;
    }
}
