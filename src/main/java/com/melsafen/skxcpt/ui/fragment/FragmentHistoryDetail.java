/*
 * Displays a TaskForHistory passed under the "WorkOrderJson" argument key. A header shows its
 * time, time type and title, and the list shows its content entries between an inflated header and
 * footer. initView builds the adapter, attaches the header and footer, and looks up the header
 * views; only after that does it call initData, which fills both.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.simulation_data.TaskForHistory;
import com.zhy.base.adapter.abslistview.CommonAdapter;
import com.zhy.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FragmentHistoryDetail extends BaseFragment {
    /**
     * All of these are looked up inside the inflated header view, not in the fragment's own
     * layout.
     */
    TextView tv_time,tv_taskTimeType,tv_title,tv_remarks,tv_usetime,tv_factor_count, tv_hidden_count, tv_picture_count;

    /**
     * Backing list of the adapter, filled once from the task's content.
     */
    List<TaskForHistory.Content> contents;
    TaskForHistory mTask;

    ListView lvDetaileItem;
    CommonAdapter commonAdapter;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_detail;
    }

    @Override
    public void initView() {
        lvDetaileItem = (ListView)mLayoutView. findViewById(R.id.lv_detaile_item);
        contents = new ArrayList<>();
        // Each row shows only the entry's content text.
        commonAdapter = new CommonAdapter(getContext(),R.layout.listitem_history_datial_datail,contents) {
            @Override
            public void convert(ViewHolder viewHolder, Object item) {
                viewHolder.setText(R.id.tv_content,((TaskForHistory.Content)item).getContentText());
            }
        };
        View  topview = inittopview();
        LinearLayout bottomview = initbottomview();
        // Header and footer are added before setAdapter, which older ListView versions require;
        // passing false makes them non-selectable.
        lvDetaileItem.addHeaderView(topview,null,false);
        lvDetaileItem.addFooterView(bottomview,null,false);
        lvDetaileItem.setAdapter(commonAdapter);

        tv_time = (TextView) topview.findViewById(R.id.tv_time);
        tv_taskTimeType = (TextView) topview.findViewById(R.id.tv_taskTimeType);
        tv_title = (TextView) topview.findViewById(R.id.tv_title);
        tv_remarks = (TextView)topview. findViewById(R.id.tv_remarks);
        tv_usetime = (TextView)topview. findViewById(R.id.tv_usetime);
        tv_factor_count = (TextView)topview. findViewById(R.id.tv_factor_count);
        tv_hidden_count = (TextView)topview. findViewById(R.id.tv_hidden_count);
        tv_picture_count = (TextView)topview. findViewById(R.id.tv_picture_count);

        // initData must run last because it writes into the TextViews found just above.
        initData();
    }

    private void initData() {
        if(getArguments()!=null){
            // The "WorkOrderJson" key must hold a TaskForHistory; with no arguments or a null
            // task, the list and the header stay empty.
            mTask = (TaskForHistory) getArguments().getSerializable("WorkOrderJson");

            if(mTask!=null){
                contents.addAll(mTask.getContent());
                commonAdapter.notifyDataSetChanged();
                tv_time.setText(mTask.getTime());
                tv_taskTimeType.setText(mTask.getTimeType());
                tv_title.setText(mTask.getTitle());
                if(mTask.getHistoryCheckResults()!=null){

                }

            }

        }
    }


    /**
     * Inflated with a null parent, so the layout params on the XML root are not applied.
     */
    private LinearLayout inittopview() {
       return (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.topview_history_detial_detial, null);
    }

    private LinearLayout initbottomview() {
        return (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bottomview_history_detail_detail, null);
    }

}
