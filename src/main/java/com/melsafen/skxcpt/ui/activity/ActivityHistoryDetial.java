/*
 * Shows the history of one work order across three swipeable tabs: map, detail and photos.
 * initView reads the launching intent, asks PatrolingPresenter for the order's detail, binds the
 * views and loads the tab titles. The detail comes back either through
 * getWorkOrderDetailJsonSuccess or as raw JSON through getResult. Both paths store it and call
 * initFragments to build the pager. The static startActivity helper writes the same extra keys
 * that initIntent reads.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling.GetWorkOrderDetailRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.FragmentHistoryDetailDetial;
import com.melsafen.skxcpt.ui.fragment.FragmentHistoryDetailMap;
import com.melsafen.skxcpt.ui.fragment.FragmentHistoryDetailPhotos;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingContract;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingPresenter;
import com.melsafen.skxcpt.view.MapViewNotScrollViewPage;
import com.melsafen.skxcpt.vo.request.GetCprlInfoRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityHistoryDetial extends BaseActivity implements PatrolingContract.View {

    PatrolingContract.Presenter presenter;
    GetWorkOrderDetailRequest getWorkOrderDetailRequest;
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_status = "EXTRA_status";
    public static final String EXTRA_apikey = "EXTRA_Apikey";

    public static final String Tag_GetInfo = "Tag_GetInfo";
    public static final String EXTRA_tasktype = "EXTRA_tasktype";

    private TitleBar titleBar;
    private SlidingTabLayout tabLayout;
    private MapViewNotScrollViewPage viewPage;
    private String[] mTitles = {};
    //绑定fragment对象
    List<Fragment> fragments;
    CustomPagerAdapter customPagerAdapter;
    LinearLayout header_layout_leftview_container;
    List<String> titles;
    WorkOrderJson workOrderJson;
    String apiKey = "";
    String userId = "";
    String workId = "";
    String status = "";
    String historyRecordsType = "";
    WorkOrderDetailJson workOrderDetailJson;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_history_detial);
    }

    @Override
    public void initPresenter() {
        // The presenter receives this activity both as context and as its view, and it must exist
        // before initData uses it.
        presenter = new PatrolingPresenter(ActivityHistoryDetial.this, this);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public void initView() {
        // initIntent must fill the ids before initData builds the request. initFragments needs
        // viewPage, tabLayout and titles, which are set later in this method, so the detail reply
        // must arrive after initView returns.
        initIntent();
        initData();
        bindViews();
        initListern();
        titleBar.setTitle("详情");

        titleBar.setLeftView(initleftview());
        // titles feeds the pager adapter and mTitles the tab strip. Both come from one resource
        // and need one entry for each of the three pages.
        titles = Arrays.asList(getResources().getStringArray(R.array.history_detail_tab_titles));
        mTitles = getResources().getStringArray(R.array.history_detail_tab_titles);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPage = (MapViewNotScrollViewPage) findViewById(R.id.viewPage);
    }

    private void initListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Built from the fields initIntent filled; extras missing from the intent reach the
        // request as null.
        getWorkOrderDetailRequest = new GetWorkOrderDetailRequest(apiKey, userId, workId);
        presenter.getWorkOrderDetailJson(getWorkOrderDetailRequest);
    }

    /**
     * Posts a work order detail request tagged Tag_GetInfo; its reply is handled by getResult.
     */
    private void getinfo() {
        GetCprlInfoRequest request = new GetCprlInfoRequest();
        request.apiKey = apiKey;
        request.userId = userId;
        request.workId = workId;
        mHttpPresenter.GetInfo(this, request, "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getWorkOrderDetailNew.do", HttpModelImpl.Post, Tag_GetInfo);
    }

    /**
     * Packs the order, credentials, status and task type under the keys initIntent reads;
     * ActivityEventWorkInfoDetail launches this screen with task type "2".
     */
    public static void startActivity(Context mContext, String apikey, String userId, String workId, WorkOrderJson workOrderJson, String status, String tasktype) {
        Intent mIntent = new Intent(mContext, ActivityHistoryDetial.class);
        mIntent.putExtra(EXTRA_workOrderJson, workOrderJson);
        mIntent.putExtra(EXTRA_apikey, apikey);
        mIntent.putExtra(EXTRA_userId, userId);
        mIntent.putExtra(EXTRA_workId, workId);
        mIntent.putExtra(EXTRA_status, status);
        mIntent.putExtra(EXTRA_tasktype, tasktype);
        mContext.startActivity(mIntent);
    }

    @Override
    public void getResult(String result, String tag) {
        super.getResult(result, tag);

        // The tag is not checked, so every reply passed through here is read for its "result"
        // field.
        String data = new HttpModelGetData().getResultString(result, "result");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            Type type;
            type = new TypeToken<WorkOrderDetailJson>() {
            }.getType();
            WorkOrderDetailJson entity = null;
            // A malformed payload is only logged; entity stays null and no toast appears, unlike
            // the empty-result case.
            try {
                entity = gson.fromJson(data, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (entity != null) {
                workOrderDetailJson = entity;
                initFragments();
            }
        } else {
            // An empty or missing result shows "该工单数据有误" (this work order's data is wrong) and
            // builds no tabs.
            showToast("该工单数据有误");
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workId = intent.getStringExtra(EXTRA_workId);
            status = intent.getStringExtra(EXTRA_status);
            historyRecordsType = intent.getStringExtra(EXTRA_tasktype);
            // The order object is forwarded to the map and detail tabs next to the fetched detail.
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);
        }
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        // Each call builds a new list and adapter, so a second reply replaces all pages with ones
        // built from the newer detail.
        fragments = new ArrayList<>();
        fragments.add(FragmentHistoryDetailMap.newInstance(workOrderJson, workOrderDetailJson));
        fragments.add(FragmentHistoryDetailDetial.newInstance(workOrderJson, workOrderDetailJson, historyRecordsType, apiKey, userId));
        fragments.add(FragmentHistoryDetailPhotos.newInstance(workOrderDetailJson));
        customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        customPagerAdapter.setTitles(titles);
        customPagerAdapter.setPagers(fragments);
        // With three pages the limit is 3 - 1 = 2, so the pager keeps every page alive and swiping
        // away does not destroy the map tab.
        viewPage.setOffscreenPageLimit(fragments.size() - 1);
        viewPage.setAdapter(customPagerAdapter);
        // The strip takes its labels from mTitles, so that array's length has to match the three
        // pages added above.
        tabLayout.setViewPager(viewPage, mTitles);
    }


    @Override
    public void getWorkOrderDetailJsonSuccess(WorkOrderDetailJson workOrderDetailJson) {
        // Stores the detail for later use, then builds the tabs the same way the raw JSON path in
        // getResult does.
        this.workOrderDetailJson = workOrderDetailJson;
        initFragments();
    }

    /**
     * This screen requests only the work order detail, so the remaining contract callbacks have
     * nothing to do and stay empty.
     */
    @Override
    public void getWorkIndexDetailSuccess(List<WorkIndexDetailJson> workIndexDetails) {

    }

    @Override
    public void saveWorkOrderDetailSuccess(String result) {

    }

    @Override
    public void startWorkOrderSuccess(String result) {

    }

    @Override
    public void endWorkOrderSuccess(String result) {

    }

    @Override
    public void getNearRiverListSuccess(GetNearRiverList nearRiverList) {

    }

    @Override
    public void addSelfWorkTaskProjectSuccess(String result) {

    }
}
