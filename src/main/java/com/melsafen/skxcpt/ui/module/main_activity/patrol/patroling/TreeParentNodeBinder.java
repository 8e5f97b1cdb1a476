/*
 * Binds group rows of the work-index tree. It shows the TreeParent name with an arrow that is
 * unrotated when the node is collapsed and rotated 90 degrees when it is expanded. The arrow is
 * hidden when node.isLeaf() is true.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.skxcpt.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class TreeParentNodeBinder extends TreeViewBinder<TreeParentNodeBinder.ViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_patroling_workindex_tree_parent;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Rotation, icon and visibility are all set on every bind, because a holder can be reused
        // for a node in a different state.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
        int rotateDegree = node.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);
        TreeParent parentName = (TreeParent) node.getContent();
        holder.tvName.setText(parentName.name);
        // INVISIBLE keeps the arrow's space, unlike GONE, so leaf names line up with the names of
        // expandable rows.
        if (node.isLeaf()) {
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        private TextView tvName;
        private ImageView ivArrow;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = rootView.findViewById(R.id.iv_arrow);
            this.tvName = rootView.findViewById(R.id.tv_name);
        }

        /**
         * These getters let code outside this class reach the private views.
         */
        public ImageView getIvArrow() {
            return ivArrow;
        }

        public TextView getTvName() {
            return tvName;
        }
    }
}
