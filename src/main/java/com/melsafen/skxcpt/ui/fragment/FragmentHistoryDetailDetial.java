/*
 * Shows one finished work order. A header gives its date, actual time span and name; the list
 * shows the checked indices, each marked with a pass or fail icon; a footer gives distance, time
 * used, image count, wrong count and remarks. newInstance stores the order, its detail, the task
 * type, the key and the user id in the arguments. initView builds the list and finds the header
 * and footer views, then initData reads the arguments and fills everything in. Tapping an index
 * opens ActivityWorkIndexDetail for that index of the order.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderWorkIndexListJson;
import com.melsafen.skxcpt.ui.activity.ActivityWorkIndexDetail;
import com.zhy.base.adapter.abslistview.CommonAdapter;
import com.zhy.base.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FragmentHistoryDetailDetial extends BaseFragment {
	/**
	 * Keys shared by newInstance and initData: EXTRA_WorkOrder holds the WorkOrderJson and
	 * EXTRA_workOrderJson holds the WorkOrderDetailJson.
	 */
	public static final String EXTRA_userId = "EXTRA_userId"; 
	public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
	public static final String EXTRA_tasktype = "EXTRA_tasktype";
	public static final String EXTRA_apiKey = "EXTRA_apiKey";
	public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";
	TextView tv_time,tv_taskTimeType,tv_title,tv_remarks,tv_usetime,et_remarks,tv_factor_count, tv_hidden_count, tv_picture_count;

	/**
	 * Keeps at most two fraction digits and drops trailing zeros: 1.5 becomes "1.5" and 2.3333
	 * becomes "2.33".
	 */
	DecimalFormat df = new DecimalFormat("##.##");

	WorkOrderJson workOrderJson = null;
	WorkOrderDetailJson workOrderDetailJson = null;
	ListView lvDetaileItem;
	CommonAdapter commonAdapter;
	List<WorkOrderWorkIndexListJson> workOrderWorkIndexListJsons;
	String apiKey = "";
	String userId = "";
	String historyRecordsType = "";

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_history_detail;
	}






	/**
	 * Every value is stored with putSerializable, and initData reads each back with
	 * getSerializable and a cast, so the types passed here must match those casts.
	 */
	public static FragmentHistoryDetailDetial newInstance(WorkOrderJson workOrderJsontemp, WorkOrderDetailJson workOrderDetailJsontemp, String tasktype, String apikeytemp, String userIdtemp) {

		FragmentHistoryDetailDetial fragmentHistoryDetailDetial = new FragmentHistoryDetailDetial();
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_WorkOrder, workOrderJsontemp);
		args.putSerializable(EXTRA_workOrderJson, workOrderDetailJsontemp);
		args.putSerializable(EXTRA_tasktype, tasktype);
		args.putSerializable(EXTRA_apiKey, apikeytemp);
		args.putSerializable(EXTRA_userId, userIdtemp);
		fragmentHistoryDetailDetial.setArguments(args);
		return fragmentHistoryDetailDetial;

	}

	@Override
	public void initView() {
		lvDetaileItem = (ListView) mLayoutView.findViewById(R.id.lv_detaile_item);
		workOrderWorkIndexListJsons = new ArrayList<>();
		commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_history_datial_datail, workOrderWorkIndexListJsons) {
			@Override
			public void convert(ViewHolder viewHolder, Object item) {
				if(workOrderWorkIndexListJsons!=null){
					final WorkOrderWorkIndexListJson workOrderWorkIndexListJson = (WorkOrderWorkIndexListJson) item;
					viewHolder.setText(R.id.tv_content, workOrderWorkIndexListJson.getIndexName());
					// Only a result of exactly "1" gets the safe icon; any other value gets the
					// not-safe one.
					if (!workOrderWorkIndexListJson.getResult().equals("1")){
						viewHolder.setImageDrawable(R.id.iv_issafe, FragmentHistoryDetailDetial.this.getResources().getDrawable(R.mipmap.ico_history_detial_mark_notsafe));
					} else {
						viewHolder.setImageDrawable(R.id.iv_issafe, FragmentHistoryDetailDetial.this.getResources().getDrawable(R.mipmap.ico_history_detial_mark_safe));
					}
					// apiKey, userId and workOrderJson are read from the fields at click time;
					// initData sets them.
					viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityWorkIndexDetail.startActivity(FragmentHistoryDetailDetial.this.getContext(), apiKey, userId, workOrderJson.getId(),
									workOrderJson, workOrderWorkIndexListJson.getId());
						}
					});
				}
			}
		};
		// The header holds the time, type and title views, and the footer holds the summary counts
		// and remarks, so the lookups below are split between the two views.
		View topview = inittopview();
		View  bottomview = initbottomview();
		lvDetaileItem.addHeaderView(topview, null, false);
		lvDetaileItem.addFooterView(bottomview, null, false);
		lvDetaileItem.setAdapter(commonAdapter);

		tv_time = (TextView) topview.findViewById(R.id.tv_time);
		tv_taskTimeType = (TextView) topview.findViewById(R.id.tv_taskTimeType);
		tv_title = (TextView) topview.findViewById(R.id.tv_title);
		tv_remarks = (TextView) bottomview.findViewById(R.id.tv_remarks);
		tv_usetime = (TextView) bottomview.findViewById(R.id.tv_usetime);
		tv_factor_count = (TextView) bottomview.findViewById(R.id.tv_factor_count);
		tv_hidden_count = (TextView) bottomview.findViewById(R.id.tv_hidden_count);
		tv_picture_count = (TextView) bottomview.findViewById(R.id.tv_picture_count);
		et_remarks = (TextView) bottomview.findViewById(R.id.et_remarks);

		// Runs after the lookups because it writes into those TextViews.
		initData();
	}

	private void initData() {
		if (getArguments() != null) {
			workOrderJson = (WorkOrderJson) getArguments().getSerializable(EXTRA_WorkOrder);
			workOrderDetailJson = (WorkOrderDetailJson) getArguments().getSerializable(EXTRA_workOrderJson);
			historyRecordsType = (String) getArguments().getSerializable(EXTRA_tasktype);
			userId = (String) getArguments().getSerializable(EXTRA_userId);
			apiKey = (String) getArguments().getSerializable(EXTRA_apiKey);

			// Only workOrderJson is checked, so the detail must be present whenever the order is;
			// its index list and counts are read without a check.
			if (workOrderJson != null) {
				// Copies each index into the adapter's backing list before notifying.
				for (int i = 0; i < workOrderDetailJson.getWorkIndexList().size(); i++)
					workOrderWorkIndexListJsons.add(workOrderDetailJson.getWorkIndexList().get(i));
				commonAdapter.notifyDataSetChanged();
				tv_time.setText(workOrderJson.getWorkDate()+ " " + workOrderJson.getRealStartTime() + "-" + workOrderJson.getRealEndTime());
				tv_taskTimeType.setText(workOrderJson.getName());
				tv_title.setText("检查指标");
				// totalDistance arrives as a string and is shown divided by 1000 in the
				// factor-count view: "2500" becomes 2.5, shown as "2.5".
				Double distance = Double.parseDouble(workOrderDetailJson.getTotalDistance());
				tv_factor_count.setText(String.valueOf(df.format(distance/1000)));

				// time count arrives as "hours:minutes"; shown as decimal hours
				String usetime = workOrderDetailJson.getTimeCount().toString().trim();
				// Expects a colon followed by the minutes: "2:20" gives 2 + 20/60 = 2.333…, shown
				// as "2.33".
				String[] date = usetime.split(":");
				int hour = Integer.parseInt(date[0]);
				int mimute = Integer.parseInt(date[1]);
				double miniUseTime = hour + (double)mimute/60;
				tv_usetime.setText(String.valueOf(df.format(miniUseTime)));
				tv_picture_count.setText(workOrderDetailJson.getImageCount().toString().trim());
				tv_hidden_count.setText(workOrderDetailJson.getWrongCount().toString().trim());
				// Non-empty trimmed remarks are shown; otherwise both the remarks label and the
				// remarks field are hidden.
				if (!workOrderDetailJson.getRemarks().toString().trim().isEmpty()){
					et_remarks.setText(workOrderDetailJson.getRemarks().toString().trim());
				} else {
					tv_remarks.setVisibility(View.GONE);
					et_remarks.setVisibility(View.GONE);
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
