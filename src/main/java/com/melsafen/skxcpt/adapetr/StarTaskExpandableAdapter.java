/*
 * Feeds an expandable list with one group per WorkBody and one child per entry in that body's
 * safety list. Group rows show the body name and a count of its safety items, and child rows show
 * each item's safety name. Each row kind inflates its layout once and stores its text views in a
 * holder set as the view's tag, so recycled rows skip the findViewById lookups. The adapter keeps
 * the caller's list itself and reads it on every call.
 */
package com.melsafen.skxcpt.adapetr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.entity.bean.WorkBody;

import java.util.List;

public class StarTaskExpandableAdapter extends BaseExpandableListAdapter{

	private Context context;

	private List<WorkBody> workBodies;

	public StarTaskExpandableAdapter(Context context,
			List<WorkBody> workBodies) {
		super();

		this.context = context;
		this.workBodies = workBodies;
	}

	@Override
	public int getGroupCount() {
		return this.workBodies.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A body whose safety list is empty gives a group with no children; a null list throws
		// here.
		return this.workBodies.get(groupPosition).getSafetylist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.workBodies.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.workBodies.get(groupPosition).getSafetylist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so a child id is unique only within its group; hasStableIds
		// returning false tells the list not to rely on them across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gHolder=null;
		if(convertView == null){		
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_star_task_list_item_new, parent,
					false);
			gHolder = new GroupViewHolder();
			gHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			gHolder.tv_safetynumber = (TextView)convertView.findViewById(R.id.tv_safetynumber);
			convertView.setTag(gHolder);
		}else {
			// Reused row: the holder saved on first inflation already points at this layout's
			// views.
			gHolder = (GroupViewHolder)convertView.getTag();
		}	
		gHolder.tv_content.setText(workBodies.get(groupPosition).getBodyName());
		// The count comes from the live list size, so a body with 3 safety items shows "3个检查要素".
		gHolder.tv_safetynumber.setText( workBodies.get(groupPosition).getSafetylist().size()+"个检查要素");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_safetylist, parent, false);
			cHolder = new ChildViewHolder();
			cHolder.tv_safetyname = (TextView)convertView.findViewById(R.id.tv_safetyname);
			convertView.setTag(cHolder);
		}else{
			cHolder = (ChildViewHolder)convertView.getTag();
		}

		cHolder.tv_safetyname.setText(workBodies.get(groupPosition).getSafetylist().get(childPosition).getSafetyName());

		return convertView;
	}


	static class GroupViewHolder{
		TextView tv_content, tv_safetynumber;
	}

	static class ChildViewHolder {
		TextView tv_safetyname;
	}
}
