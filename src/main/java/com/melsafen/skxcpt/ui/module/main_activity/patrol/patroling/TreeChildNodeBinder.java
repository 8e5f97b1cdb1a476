/*
 * Binds TreeChild rows of the tree view. Its ViewHolder finds the tv_name TextView, and each bind
 * writes the child's name into it.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import android.view.View;
import android.widget.TextView;

import com.melsafen.skxcpt.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class TreeChildNodeBinder extends TreeViewBinder<TreeChildNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // The cast assumes every node this binder receives holds a TreeChild. Any other content
        // type would throw a ClassCastException.
        TreeChild child = (TreeChild) node.getContent();
        holder.tvName.setText(child.name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_patroling_workindex_tree_child;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public TextView tvName;

        /**
         * tv_name is looked up once per holder, so rebinding a reused holder only sets the text.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            this.tvName = rootView.findViewById(R.id.tv_name);
        }
    }
}
