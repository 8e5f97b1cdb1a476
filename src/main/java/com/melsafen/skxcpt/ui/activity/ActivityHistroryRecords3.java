/*
 * Lists one user's work orders of a single task type in an XRecyclerView that supports
 * pull-to-refresh and load-more. initData builds one RequestGetTasksByUser from the intent extras,
 * using the caller's start date and today as the end date. It wraps the shared workOrderJsons list
 * in a CommonAdapter and sends the first request. The refresh and load-more callbacks reuse that
 * same request object, changing only its page number and setting GetData_type before calling.
 * getResult parses the reply and uses GetData_type to append or replace the list and to end the
 * matching loading animation.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.HistoryRecords;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.view.roundButton.CanChangeColorRoundRectButton;
import com.melsafen.skxcpt.vo.request.RequestGetTasksByUser;
import com.limxing.library.OnConfirmeListener;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityHistroryRecords3 extends BaseActivity implements OnConfirmeListener {
    public static final String EXTRA_tasktype = "EXTRA_tasktype";
    /**
     * The stored key is "EXTRA_Apikey" with a capital A, matching ActivityHistroryRecords.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_start_time = "EXTRA_start_time";
    public static final String EXTRA_end_time = "EXTRA_end_time";

    Runnable mRunnable;
    String historyRecordsType;
    Boolean bt_start_state = false;
    Boolean bt_end_state = false;
    String start_time = "";
    String end_time = "";
    String apiKey;
    String userId;
    List<CanChangeColorRoundRectButton> btns;
    boolean isSelect;

    HistoryRecords historyRecords;
    int page = 1;
    int rows = 20;

    RequestGetTasksByUser requestGetTasksByUser;
    String TagGetTaskByUser = "TagGetTaskByUser";
    String TagGetTaskByUser_Reflash = "TagGetTaskByUser_Reflash";
    String TagGetTaskByUser_loadMore = "TagGetTaskByUser_loadMore";

    /**
     * The adapter renders this exact list; getResult changes it in place and then notifies the
     * adapter, so it must never be reassigned.
     */
    List<WorkOrderJson> workOrderJsons = new ArrayList<>();
    public HttpPresenter mHttpPresenter = new HttpPresenterImpl();

    CommonAdapter commonAdapter;
    CustomPagerAdapter customPagerAdapter;

    private TitleBar title_bar;
    LinearLayout header_layout_leftview_container;
    XRecyclerView recyclerView;

    /**
     * Packs all arguments as intent extras for initData to read back.
     */
    public static void startActivity(Context context, String tasktype, String apikey, String userId, String startTime, String endTime) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityHistroryRecords3.class);
        intent.putExtra(EXTRA_tasktype, tasktype);
        intent.putExtra(EXTRA_apikey, apikey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_start_time, startTime);
        intent.putExtra(EXTRA_end_time, endTime);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_history);
    }

    @Override
    public void initView() {
        // bindViews must run first because the listener setup and initData use the views it looks
        // up.
        bindViews();
        initListern();
        title_bar.setLeftView(initleftview());
        initData();
    }

    private int year;

    private void initListern() {
        year = Calendar.getInstance().get(Calendar.YEAR);
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            historyRecordsType = intent.getStringExtra(EXTRA_tasktype);
            // equals is called on the extra directly, so callers must supply EXTRA_tasktype; "1",
            // "3" and "2" select daily, pre-flood and post-flood inspection titles, and other
            // values keep the layout's title.
            if (historyRecordsType.equals("1")) {
                title_bar.setTitle("日常检查");
            } else if (historyRecordsType.equals("3")) {
                title_bar.setTitle("汛前检查");
            } else if (historyRecordsType.equals("2")) {
                title_bar.setTitle("汛后检查");
            }
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            start_time = intent.getStringExtra(EXTRA_start_time);
            // end_time is read, but the request below uses today's date as the end of the range.
            end_time = intent.getStringExtra(EXTRA_end_time);

            // today is used as the end date of the query
            Calendar calendar=Calendar.getInstance();
            // Produces a zero-padded year-month-day string for the request's end date.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            String today=sdf.format(calendar.getTime());


            // One request object serves every call on this screen; later calls only change its
            // page via setNowPage, so the type, dates and page size stay fixed for the screen's
            // life.
            requestGetTasksByUser = new RequestGetTasksByUser(userId, apiKey, historyRecordsType, String.valueOf(nowPage), String.valueOf(pageCount), start_time, today, "2");

            // The adapter is only built when a task type is present.
            if (!TextUtils.isEmpty(historyRecordsType)) {
                commonAdapter = new CommonAdapter<WorkOrderJson>(getContext(), R.layout.listitem_xuncha_new, workOrderJsons) {

                    @Override
                    public void convert(ViewHolder holder, final WorkOrderJson workOrderJson) {
                        List<WorkOrderJson> rows = new ArrayList<>();

                        if (workOrderJson != null) {
                            final String status = workOrderJson.getStatus();
                            // finished orders show the real times, others the planned times
                            if (!TextUtils.isEmpty(status)) {
                                // Status "2" shows the real start and end times and any other
                                // non-empty status shows the planned ones, each prefixed by the
                                // work date; with an empty status neither time text is set.
                                if (status.equals("2")) {
                                    holder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealStartTime());
                                    holder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealEndTime());
                                } else {
                                    holder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanStartTime());
                                    holder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanEndTime());
                                }
                            }

                            holder.setText(R.id.id_tv_project, workOrderJson.getProjectName());

                            // Status "0" shows pending patrol, "1" patrolling and "2" completed;
                            // any other value, including empty, falls back to pending patrol.
                            if (!TextUtils.isEmpty(status)) {
                                if (status.equals("0")) {
                                    holder.setText(R.id.tv_taskStatus, "待巡河");
                                } else if (status.equals("1")) {
                                    holder.setText(R.id.tv_taskStatus, "巡河中");
                                } else if (status.equals("2")) {
                                    holder.setText(R.id.tv_taskStatus, "已完成");
                                } else {
                                    holder.setText(R.id.tv_taskStatus, "待巡河");
                                }
                            } else {
                                holder.setText(R.id.tv_taskStatus, "待巡河");
                            }

                            holder.setText(R.id.tv_taskTitle, workOrderJson.getName());

                            // A tap opens the detail screen with the key, user id, order id, the
                            // order itself, its status and the task type; status and workOrderJson
                            // are final so the listener can capture them.
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityHistoryDetial.startActivity(ActivityHistroryRecords3.this.getContext(), apiKey, userId, workOrderJson.getId(), workOrderJson, status, historyRecordsType);
                                }
                            });
                        }
                    }
                };
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setAdapter(commonAdapter);
        // Replaces the list's default load-more footer with the app's own view.
        recyclerView.setFootView(new MyLoadingMoreFooter(getContext()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and sets mode 1, so getResult clears the list
                // before adding the reply.
                nowPage = 1;
                GetData_type = 1;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                mHttpPresenter.GetInfo(ActivityHistroryRecords3.this, requestGetTasksByUser, "https://203.0.113.10:8800/app/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_Reflash);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request; after the initial page 1, the first
                // load-more asks for page 2, and mode 2 makes getResult append.
                nowPage++;
                GetData_type = 2;
                requestGetTasksByUser.setNowPage(String.valueOf(nowPage));
                mHttpPresenter.GetInfo(ActivityHistroryRecords3.this, requestGetTasksByUser, "https://203.0.113.10:8800/app/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser_loadMore);
            }
        });

        // The initial load sets no mode; getResult treats it as a first load only while
        // GetData_type is 0, appending the rows and ending neither animation.
        mHttpPresenter.GetInfo(ActivityHistroryRecords3.this, requestGetTasksByUser, "https://203.0.113.10:8800/app/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, TagGetTaskByUser);

    }

    @Override
    public void initPresenter() {

    }

    private void bindViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    private void initFragments() {

    }

    @Override
    public void getResult(String data, String tag) {
        super.getResult(data, tag);
        // Every reply first dismisses the progress indicator.
        hideProgress();

        Gson gson = new Gson();
        // The tag is not inspected here; append versus replace follows GetData_type, which each
        // listener sets before its request.
        WorkOrderRoot workOrderRoot = gson.fromJson(data, WorkOrderRoot.class);
        List<WorkOrderJson> rows = workOrderRoot.getResult();
        if (rows != null) {
            // first load and load-more append, a refresh replaces the list
            if (GetData_type == 0 || GetData_type == 2) {
                workOrderJsons.addAll(rows);
            } else {
                workOrderJsons.clear();
                workOrderJsons.addAll(rows);
            }

            // A short page means the server has nothing further: with pageCount 20 and 7 rows
            // returned, load-more is switched off.
            if (rows.size() < pageCount) {
                recyclerView.noMoreLoading();
            }

            commonAdapter.notifyDataSetChanged();

        } else {
            // A reply with no result list also stops further load-more attempts.
            recyclerView.noMoreLoading();
        }

        if (workOrderJsons.size() <= 0) {
        }

        // Only the animation belonging to the current mode is ended, refresh for mode 1 and
        // load-more for mode 2.
        if (GetData_type == 1) {
            recyclerView.refreshComplete();
        }

        if (GetData_type == 2) {
            recyclerView.loadMoreComplete();
        }

    }

    @Override
    public void result(String data) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


}
