/*
 * Shows a paged, pull-to-refresh list of work orders fetched by HTTP POST, filtered by the user,
 * key, time range and origin passed in as arguments. initView reads the arguments and builds the
 * row adapter. onLazyLoad sets up the XRecyclerView, builds one request object and sends the first
 * page; refresh and load-more reuse that request with a new page number. Responses land in
 * getResult or getError, which read the shared GetData_type and nowPage fields to decide whether
 * to replace or append rows and which loading indicator to stop. Tapping a row opens
 * ActivityHistoryDetial for that order.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.GetMyWorkOrderListRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryDetial;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FragmentHistoryCheck extends BaseLazyFragment {
    /**
     * Bundle keys a caller must use so that initView can read the values back.
     */
    public static final String EXTRA_from = "EXTRA_from";
    public static final String EXTRA_historyRecordsType = "EXTRA_historyRecordsType";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_start_time = "EXTRA_start_time";
    public static final String EXTRA_hiddenType = "EXTRA_hiddenType";
    public static final String EXTRA_end_time = "EXTRA_end_time";

    public static final String EXTRA_type = "EXTRA_type";

    public HttpPresenter mHttpPresenter = new HttpPresenterImpl();
    /**
     * Request tags that the presenter hands back with each response, telling the initial load,
     * refresh and load-more calls apart.
     */
    String TagGetTaskByUser = "TagGetTaskByUser";
    String TagGetTaskByUser_Reflash = "TagGetTaskByUser_Reflash";
    String TagGetTaskByUser_loadMore = "TagGetTaskByUser_loadMore";
    XRecyclerView recyclerView;
    /**
     * Backing list of the adapter; getResult changes it in place and then notifies, so the adapter
     * must keep using this same instance.
     */
    List<WorkOrderJson> workOrderJsons = new ArrayList<>();
    CommonAdapter commonAdapter;
    GetMyWorkOrderListRequest requestGetTasksByUser;
    String apiKey;
    String userId;
    String start_time = "";
    String end_time = "";
    String from;
    private String historyRecordsType;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_list;
    }

    @Override
    public void initView() {
        // A missing key makes getString return null, which replaces the empty-string default of
        // start_time and end_time; with no arguments at all, every field keeps its default.
        if (getArguments() != null) {
            historyRecordsType = getArguments().getString(EXTRA_historyRecordsType);
            apiKey = getArguments().getString(EXTRA_apikey);
            userId = getArguments().getString(EXTRA_userId);
            start_time = getArguments().getString(EXTRA_start_time);
            end_time = getArguments().getString(EXTRA_end_time);
            from = getArguments().getString(EXTRA_from);
        }
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_xuncha_new, workOrderJsons) {
            @Override
            public void convert(ViewHolder viewHolder, Object item) {
                WorkOrderJson workOrderJson = (WorkOrderJson) item;

                if (workOrderJson != null) {
                    final String status = workOrderJson.getStatus();
                    // Status "2" shows the actual start and end times, and any other non-empty
                    // status shows the planned ones, each prefixed by the work date and a space;
                    // an empty status leaves both time views untouched.
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("2")) {
                            viewHolder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealStartTime());
                            viewHolder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealEndTime());
                        } else {
                            viewHolder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanStartTime());
                            viewHolder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanEndTime());
                        }
                    }
                    viewHolder.setText(R.id.id_tv_project, workOrderJson.getProjectName());
                    // Status "0", any unrecognised value and an empty status all get the same
                    // label; only "1" and "2" get their own.
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("0"))
                            viewHolder.setText(R.id.tv_taskStatus, "待巡河");
                        else if (status.equals("1"))
                            viewHolder.setText(R.id.tv_taskStatus, "巡河中");
                        else if (status.equals("2"))
                            viewHolder.setText(R.id.tv_taskStatus, "已完成");
                        else
                            viewHolder.setText(R.id.tv_taskStatus, "待巡河");
                    } else {
                        viewHolder.setText(R.id.tv_taskStatus, "待巡河");
                    }
                    viewHolder.setText(R.id.tv_taskTitle, workOrderJson.getName());
                    // status is captured when the row is bound, while apiKey, userId and
                    // historyRecordsType are read from the fields when the row is clicked.
                    final WorkOrderJson finalWorkOrderJson = workOrderJson;
                    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityHistoryDetial.startActivity(FragmentHistoryCheck.this.getContext(), apiKey, userId, finalWorkOrderJson.getId(), finalWorkOrderJson, status, historyRecordsType);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onLazyLoad() {

        // Built once from the arguments and the current nowPage and pageCount; refresh and
        // load-more change only its page number before resending it.
        requestGetTasksByUser = new GetMyWorkOrderListRequest(userId, apiKey, String.valueOf(nowPage), String.valueOf(pageCount), start_time, end_time, from, "2");

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // The adapter is attached before the first request, so the notifyDataSetChanged call in
        // getResult reaches a bound view.
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setFootView(new MyLoadingMoreFooter(getContext()));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and sets GetData_type to 1, so getResult clears the
                // list instead of appending to it.
                nowPage = 1;
                GetData_type = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                mHttpPresenter.GetInfo(FragmentHistoryCheck.this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_Reflash);
            }

            @Override
            public void onLoadMore() {
                // Load-more moves to the next page before sending; getError moves it back if the
                // request fails.
                GetData_type = 2;
                nowPage++;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                mHttpPresenter.GetInfo(FragmentHistoryCheck.this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_loadMore);

            }
        });
        // The first request leaves GetData_type unchanged, so getResult appends or replaces
        // according to whatever value the base class holds (0 appends).
        mHttpPresenter.GetInfo(this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser);

    }

    @Override
    public void getResult(String result, String TAG) {
        super.getResult(result, TAG);
        hideProgress();
        // The whole response is parsed into WorkOrderRoot; a null result list stops further
        // load-more calls and leaves the rows as they are.
        WorkOrderRoot workOrderRoot = new Gson().fromJson(result, WorkOrderRoot.class);
        List<WorkOrderJson> list = workOrderRoot.getResult();
        if (list != null) {
            // Types 0 and 2 append the page; any other type, as set by refresh, clears the list
            // first.
            if (GetData_type == 0 || GetData_type == 2) {
                workOrderJsons.addAll(list);
            } else {
                workOrderJsons.clear();
                workOrderJsons.addAll(list);
            }

            // A short page is treated as the last one: with pageCount 10 and 7 items returned,
            // loading more is switched off.
            if (list.size() < pageCount) {
                recyclerView.noMoreLoading();
            }
            commonAdapter.notifyDataSetChanged();
        } else {
            recyclerView.noMoreLoading();
        }

        if (workOrderJsons.size() > 0) {

        } else {

        }
        // The empty-state view depends on the total row count, not on the last page, so it appears
        // only when the whole list is empty, for example after a refresh that returns nothing.
        if (workOrderJsons.size() == 0) {
            mLayoutView.findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
        }
        else{
            mLayoutView.findViewById(R.id.tv_null).setVisibility(View.GONE);
        }


        // Only the indicator that matches the call type is stopped.
        if (GetData_type == 1) recyclerView.refreshComplete();
        if (GetData_type == 2) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void getError(int errorCode, String errorMessage, String TAG) {
        super.getError(errorCode, errorMessage, TAG);
        // Rows stay as they were. A failed load-more rolls the page back: if page 3 fails, nowPage
        // returns to 2, so the next load-more asks for page 3 again.
        if (GetData_type == 1) recyclerView.refreshComplete();
        if (GetData_type == 2) {
            nowPage--;
            recyclerView.loadMoreComplete();
        }
    }
}
