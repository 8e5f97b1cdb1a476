/*
 * Shows the user's work orders for today in a paged list with pull-to-refresh and load-more, each
 * row opening ActivityTaskStartNew. initView finds the list and calls initData. initData reads the
 * arguments, builds the adapter over workOrderJsons and sends the first request only when apiKey,
 * userId and uId are all non-empty. All three request paths reuse one requestGetTasksByUser object
 * and change only its page. Each path sets the inherited GetData_type so that getResult knows
 * whether to replace or append rows; nowPage and pageCount are inherited too.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.Task;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.ui.activity.ActivityTaskStartNew;
import com.melsafen.skxcpt.vo.request.RequestGetTasksByUser;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentMainXuncha extends BaseFragment {
    String Tag=FragmentMainXuncha.class.getSimpleName();
    CommonAdapter commonAdapter;

    List<Task> tasks;
    /**
     * The adapter's backing list. It is changed in place and never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    List<WorkOrderJson> workOrderJsons;
    Runnable mRunnable;
    int page = 1;
    int rows = 20;
    XRecyclerView recyclerView;
    /**
     * Three tags for the first load, refresh and load-more; getResult and getError pick their
     * branch by GetData_type, not by tag.
     */
    String TagGetTaskByUser = "TagGetTaskByUser";
    String TagGetTaskByUser_Reflash = "TagGetTaskByUser_Reflash";
    String TagGetTaskByUser_loadMore = "TagGetTaskByUser_loadMore";
    /**
     * Start as empty strings so the TextUtils checks in initData fail cleanly when no arguments
     * were given.
     */
    String apiKey = "";
    String userId = "";
    String uId="";

    public final static String EXTRA_apikey = "EXTRA_Apikey";
    public final static String EXTRA_userId = "EXTRA_userId";
    public final static String EXTRA_uId = "EXTRA_uId";
    public final static String EXTRA_user = "EXTRA_user";
    public static final String TaskOfSelect="TaskOfSelect";
    public static final String ContentOfSelect="ContentOfSelect";
    UserJson user;

    /**
     * Stores the values in the fragment arguments; getArguementsData reads them back in initData.
     */
    public static final FragmentMainXuncha newInstance(String apiKey,String userId,String uId,UserJson user){
        FragmentMainXuncha fragment = new FragmentMainXuncha();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey,apiKey);
        bundle.putString(EXTRA_userId,userId);
        bundle.putString(EXTRA_uId,uId);
        bundle.putSerializable(EXTRA_user,user);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_xuncha;
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        initData();
    }
    /**
     * This initializer runs when the fragment is constructed, before the arguments are read. So it
     * captures the initial empty apiKey and userId and the inherited page values of that moment.
     * initData later overwrites the key, user and dates through setters.
     */
    RequestGetTasksByUser requestGetTasksByUser = new RequestGetTasksByUser(userId, apiKey, "", String.valueOf(nowPage),
            String.valueOf(pageCount), "", "", "");
    private void initData() {
        // Arguments are read first so that the row click handler and the empty checks below see
        // the real apiKey, userId and uId.
        getArguementsData();
        workOrderJsons = new ArrayList<>();

        commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_xuncha_new, workOrderJsons) {
            @Override
            public void convert(ViewHolder holder, Object ob) {
                final List<String> strings=new ArrayList<>();
                // Items come from workOrderJsons, so the cast holds for every row.
                final WorkOrderJson workOrderJson = (WorkOrderJson) ob;
                if (workOrderJson != null) {
                    // Start and end are each shown as the work date and the planned time, joined
                    // by a space.
                    holder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanStartTime());
                    holder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanEndTime());
                   //0待巡河、1正在巡河、2已完成
                    String Status = workOrderJson.getStatus();
                    // A missing, empty or unrecognised status shows the same label as status "0".
                    if (!TextUtils.isEmpty(Status)) {
                        if (Status.equals("0")) {
                            holder.setText(R.id.tv_taskStatus,"待巡河");
                        } else if (Status.equals("1")) {
                            holder.setText(R.id.tv_taskStatus,"巡河中");
                        } else if (Status.equals("2")) {
                            holder.setText(R.id.tv_taskStatus, "已完成");
                        }else {
                            holder.setText(R.id.tv_taskStatus,"待巡河");
                        }
                    }else {
                        holder.setText(R.id.tv_taskStatus,"待巡河");
                    }
                    holder.setText(R.id.tv_taskTitle, workOrderJson.getName());

                    // The listener is set again on every bind, so a recycled row always opens the
                    // order it currently shows.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityTaskStartNew.openActivity(FragmentMainXuncha.this.getContext(),workOrderJson,apiKey,userId,workOrderJson.getId());
                        }
                    });
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and GetData_type 1 makes getResult replace the list
                // instead of appending.
                nowPage = 1;
                GetData_type = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                getActivityHttpPresenter().GetInfo(FragmentMainXuncha.this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_Reflash);
            }
            @Override
            public void onLoadMore() {
                // The page is advanced before sending; getError steps it back on failure so a
                // retry asks for the same page.
                nowPage = nowPage + 1;
                GetData_type = 2;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                getActivityHttpPresenter().GetInfo(FragmentMainXuncha.this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_loadMore);
            }
        });
        // If any of the three values is empty, no request is sent and the list stays empty until a
        // refresh.
        if(!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uId)) {
            showProgress(true, "正在加载...", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog drops the queued requests for this activity, so the
                    // first load is abandoned.
                    AsyncHttpNetCenter.getInstance().clearRequestQueue(getActivity());
                }
            });
            Calendar mCalendar= Calendar.getInstance();
            Date mdate = mCalendar.getTime();
            String today= new SimpleDateFormat("yyyy-MM-dd").format(mdate);
            // The dates are set only here, so later refresh and load-more requests keep today's
            // date from the first load.
            requestGetTasksByUser.setApiKey(apiKey);
            requestGetTasksByUser.setUserId(userId);
            requestGetTasksByUser.setStartTime(today);
            requestGetTasksByUser.setEndTime(today);
            getActivityHttpPresenter().GetInfo(FragmentMainXuncha.this, requestGetTasksByUser, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do" ,
                    HttpModelImpl.Post, TagGetTaskByUser);
        }
    }
    private void getArguementsData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            apiKey = bundle.getString(EXTRA_apikey);
            userId = bundle.getString(EXTRA_userId);
            uId = bundle.getString(EXTRA_uId);
            user = (UserJson) bundle.getSerializable(EXTRA_user);
        }
    }
    @Override
    public void getResult(String result, String dialogTag) {
        super.getResult(result, dialogTag);
        hideProgress();
        Gson gson = new Gson();
        WorkOrderRoot root = gson.fromJson(result, WorkOrderRoot.class);
        final List<WorkOrderJson> list = root.getResult();
        // A reply with no result list stops further load-more attempts.
        if (list == null) {
            recyclerView.noMoreLoading();
        } else {
            // Type 0 (the first load) and type 2 append the rows, and type 1 replaces them.
            if (GetData_type == 0 || GetData_type == 2) {
                workOrderJsons.addAll(list);
            } else {
                workOrderJsons.clear();
                workOrderJsons.addAll(list);
            }
            // A short page ends paging; for example, 12 rows when pageCount is 20 means no further
            // page is asked for.
            if (list.size() < pageCount) {
                //已经加载完了
                recyclerView.noMoreLoading();
            }
            commonAdapter.notifyDataSetChanged();
        }
        if (workOrderJsons.size() <= 0) {
        }
        // Ends only the spinner that matches the action that sent the request.
        if (GetData_type == 1) {
            recyclerView.refreshComplete();
        }
        if (GetData_type == 2) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void getError(int requestCode, String errorMessage, String dialogTag) {
        super.getError(requestCode, errorMessage, dialogTag);
        hideProgress();
        showToast(errorMessage);
        if (GetData_type == 1) {
            recyclerView.refreshComplete();
        }
        if (GetData_type == 2) {
            // Undoes the increment made in onLoadMore, so the failed page is the next one
            // requested.
            nowPage--;
            recyclerView.loadMoreComplete();
        }
    }
}
