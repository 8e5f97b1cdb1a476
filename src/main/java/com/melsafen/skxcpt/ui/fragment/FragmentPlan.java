/*
 * Shows the signed-in user's work orders as a paged list loaded from the server. The four radio
 * buttons, pull-to-refresh and load-more all send the one shared requestGetTasksByUser object,
 * after first changing its page number and end date. GetData_type records which action started the
 * request, and nowPage records the next page to ask for. getResult reads GetData_type to decide
 * whether to replace the list or append to it, then advances nowPage and stops the refresh or
 * load-more animation. The first request is sent from initData, and only when all three argument
 * strings are present.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.ui.activity.ActivityPlanTask;
import com.melsafen.skxcpt.vo.request.RequestGetTasksByUser;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡查计划列表
 */

public class FragmentPlan extends BaseFragment {
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_uId = "EXTRA_uId";
    public static final String EXTRA_user = "EXTRA_user";

    XRecyclerView recyclerView;
    private RadioButton rb_all;
    private RadioButton rb_oneWeek;
    private RadioButton rb_oneMonth;
    private RadioButton rb_threeMonth;

    CommonAdapter commonAdapter;

    /**
     * Each request gets one of these tags. getResult and getError never read the tag, though: they
     * choose their behaviour from GetData_type alone.
     */
    String TagGetTaskByUser = "TagGetTaskByUser";
    String TagGetTaskByUser_Reflash = "TagGetTaskByUser_Reflash";
    String TagGetTaskByUser_loadMore = "TagGetTaskByUser_loadMore";

    UserJson user;
    String apiKey = "";
    String userId = "";
    String uId = "";
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Field initialisers run in declaration order, so now is already set when the request below is
     * built. It is fixed once, when the fragment object is created.
     */
    String now = simpleDateFormat.format(calendar.getTime());
    String future = "";
    /**
     * Built while apiKey and userId still hold their empty initial values, so initData must set
     * them through setters before the first request. now is only the provisional start date,
     * because initData replaces it with tomorrow's date.
     */
    RequestGetTasksByUser requestGetTasksByUser = new RequestGetTasksByUser(userId, apiKey,
            "", String.valueOf(nowPage),
            String.valueOf(pageCount), now, "", "");

    List<WorkOrderJson> workOrderJsons;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_plan;
    }

    @Override
    public void initView() {
        bindViews();
        initListern();
        initData();
    }

    public void bindViews() {
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        rb_all = (RadioButton) mLayoutView.findViewById(R.id.rb_all);
        rb_oneWeek = (RadioButton) mLayoutView.findViewById(R.id.rb_oneWeek);
        rb_oneMonth = (RadioButton) mLayoutView.findViewById(R.id.rb_oneMonth);
        rb_threeMonth = (RadioButton) mLayoutView.findViewById(R.id.rb_threeMonth);
    }

    public void initListern() {
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 together with page 1 makes getResult clear the list and not append. This
                // same reset is repeated in every filter button.
                GetData_type = 1;
                nowPage = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                // An empty end time removes the date limit. The start time set in initData stays
                // as it was.
                requestGetTasksByUser.setEndTime("");
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser);
                showProgress("正在加载");
            }
        });
        rb_oneWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData_type = 1;
                nowPage = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                Date nowDate = new Date();
                // 获取Calendar
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The window counts from the current moment, not from the now field, so it stays
                // correct even when the fragment has been alive past midnight.
                calendar.setTime(nowDate);
                // 添加7天
                calendar.add(Calendar.DATE, 7);
                Date afterDate = calendar.getTime();
                // future is kept only for use as the request's end time. Nothing else in this file
                // reads it.
                future = simpleDateFormat.format(afterDate);
                requestGetTasksByUser.setEndTime(future);
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser);
                showProgress("正在加载");
            }
        });
        rb_oneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData_type = 1;
                nowPage = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                Date nowDate = new Date();
                // 获取Calendar
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                calendar.setTime(nowDate);
                // 添加30天
                calendar.add(Calendar.DATE, 30);
                Date afterDate = calendar.getTime();
                future = simpleDateFormat.format(afterDate);
                requestGetTasksByUser.setEndTime(future);
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser);
                showProgress("正在加载");
            }
        });
        rb_threeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData_type = 1;
                nowPage = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                Date nowDate = new Date();
                // 获取Calendar
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                calendar.setTime(nowDate);
                // 添加3个月90天
                calendar.add(Calendar.DATE, 90);
                Date afterDate = calendar.getTime();
                future = simpleDateFormat.format(afterDate);
                requestGetTasksByUser.setEndTime(future);
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser);
                showProgress("正在加载");
            }
        });
    }

    public void initData() {
        getArguementsData();

        workOrderJsons = new ArrayList<>();
        commonAdapter = new CommonAdapter(getContext()
                , R.layout.listitem_xuncha_new
                , workOrderJsons) {

            @Override
            public void convert(ViewHolder holder, Object o) {
                final WorkOrderJson workOrderJson = (WorkOrderJson) o;
                if (workOrderJson != null) {
                    // Date and planned time are joined with a single space. A null part is printed
                    // as the text "null".
                    String starttime = workOrderJson.getWorkDate() + " " + workOrderJson.getPlanStartTime();
                    String endtime = workOrderJson.getWorkDate() + " " + workOrderJson.getPlanEndTime();
                    String content = workOrderJson.getProjectName();
                    holder.setText(R.id.tv_starttime, starttime);
                    holder.setText(R.id.tv_endtime, endtime);
                    holder.setText(R.id.id_tv_project, content);

                    // Kept final so that the row's click listener can pass the same status on to
                    // the task screen.
                    final String status = workOrderJson.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        // "1" shows as in progress and "2" as completed. "0", any unknown code and
                        // an empty or null status all show the pending-patrol label.
                        switch (status) {
                            case "0":
                                holder.setText(R.id.tv_taskStatus, "待巡河");
                                break;
                            case "1":
                                holder.setText(R.id.tv_taskStatus, "巡河中");
                                break;
                            case "2":
                                holder.setText(R.id.tv_taskStatus, "已完成");
                                break;
                            default:
                                holder.setText(R.id.tv_taskStatus, "待巡河");
                                break;
                        }
                    } else {
                        holder.setText(R.id.tv_taskStatus, "待巡河");
                    }
                    holder.setText(R.id.tv_taskTitle, workOrderJson.getName());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the task screen for this order, passing the credentials, the
                            // order id, the whole order object and its raw status string.
                            ActivityPlanTask.startActivity(FragmentPlan.this.getContext(), apiKey
                                    , userId, workOrderJson.getId(), workOrderJson, status);
                        }
                    });
                }
            }
        };
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);//设置刷新样式
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        //设置adapter
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setFootView(new MyLoadingMoreFooter(getContext()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with type 1 so the reply replaces the list. No progress
                // dialog is shown here, because the list shows its own refresh header.
                nowPage = 1;
                GetData_type = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser_Reflash);
            }

            @Override
            public void onLoadMore() {
                // nowPage is not changed here, because the last successful getResult already moved
                // it forward. For example, after page 1 loads, nowPage is 2 and this call asks for
                // "2".
                GetData_type = 2;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                getActivityHttpPresenter().GetInfo(FragmentPlan.this
                        , requestGetTasksByUser
                        , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                        , TagGetTaskByUser_loadMore);
            }
        });

        //先获取一下数据
        if (!TextUtils.isEmpty(apiKey)
                && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(uId)) {
            showProgress(true, "正在加载...", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the loading dialog clears this activity's request queue, which
                    // drops the first load if it is still pending.
                    AsyncHttpNetCenter.getInstance().clearRequestQueue(getActivity());
                }
            });
            Calendar calendar = Calendar.getInstance();
            // The first load starts from tomorrow, not today. The filter buttons later change only
            // the end date, so this start date still applies to them.
            calendar.add(Calendar.DATE, 1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startTime = simpleDateFormat.format(calendar.getTime());
            requestGetTasksByUser.setApiKey(apiKey);
            requestGetTasksByUser.setUserId(userId);
            requestGetTasksByUser.setStartTime(startTime);
            getActivityHttpPresenter().GetInfo(FragmentPlan.this
                    , requestGetTasksByUser
                    , "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post
                    , TagGetTaskByUser);

        }

    }

    /**
     * Packs the values into the fragment arguments. getArguementsData reads them back when
     * initData runs.
     */
    public static final FragmentPlan newInstance(String apiKey, String userId
            , String uId
            , UserJson user) {
        FragmentPlan mainFrag = new FragmentPlan();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey, apiKey);
        bundle.putString(EXTRA_userId, userId);
        bundle.putString(EXTRA_uId, uId);
        bundle.putSerializable(EXTRA_user, user);
        mainFrag.setArguments(bundle);
        return mainFrag;
    }

    private void getArguementsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves a null here. The TextUtils.isEmpty checks in initData treat
            // null as empty.
            apiKey = bundle.getString(EXTRA_apikey);
            userId = bundle.getString(EXTRA_userId);
            uId = bundle.getString(EXTRA_uId);
            user = (UserJson) bundle.getSerializable(EXTRA_user);
        }
    }


    @Override
    public void getResult(String result, String url_TAG) {
        super.getResult(result, url_TAG);
        hideProgress();
        Gson gson = new Gson();
        // The whole reply is parsed into WorkOrderRoot, and the order list is taken from its
        // result field.
        WorkOrderRoot workOrderRoot = gson.fromJson(result, WorkOrderRoot.class);
        final List<WorkOrderJson> workOrderJsons_temp = workOrderRoot.getResult();

        if (workOrderJsons_temp != null) {
            // Types 0 and 2 append the page to the rows already shown. Type 1, used by a filter or
            // refresh, replaces them.
            if (GetData_type == 0 || GetData_type == 2) {
                workOrderJsons.addAll(workOrderJsons_temp);
            } else {
                workOrderJsons.clear();
                workOrderJsons.addAll(workOrderJsons_temp);
            }
            // A page shorter than pageCount is taken to be the last one. For example, with
            // pageCount 10 and 4 rows returned, load-more is turned off.
            if (workOrderJsons_temp.size() < pageCount) {
                recyclerView.noMoreLoading();
            }
            // Moves forward even after a short last page, so nowPage always names the page after
            // the one just received.
            nowPage++;
            commonAdapter.notifyDataSetChanged();
        } else {
            // A reply with no result list also ends paging.
            recyclerView.noMoreLoading();
        }
        if (workOrderJsons.size() <= 0) {
        }
        // Only the animation that matches the action that started the request is stopped.
        if (GetData_type == 1) {
            recyclerView.refreshComplete();
        }
        if (GetData_type == 2) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void getError(int errorCode, String errorMessage, String url_TAG) {
        super.getError(errorCode, errorMessage, url_TAG);
        hideProgress();
        // nowPage is left as it was, so a repeated refresh or load-more asks for the same page
        // again.
        if (GetData_type == 1) {
            recyclerView.refreshComplete();
        }
        if (GetData_type == 2) {
            recyclerView.loadMoreComplete();
        }
    }
}
