/*
 * Shows a tabbed history screen for one inspection task type. initView binds the views, hooks the
 * back container, and then runs initData, which reads the task type, key, user id and start time
 * from the launching intent. initData sets the title from the type and builds four
 * FragmentHistoryCheck pages whose arguments differ only in FragmentHistoryCheck.EXTRA_from ("0"
 * to "3"). It then attaches those pages to a ViewPager and SlidingTabLayout. No request is made
 * here; results only pass through to the base class.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.HistoryRecords;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.FragmentHistoryCheck;
import com.melsafen.skxcpt.view.roundButton.CanChangeColorRoundRectButton;
import com.melsafen.skxcpt.vo.request.RequestGetTasksByUser;
import com.limxing.library.OnConfirmeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActivityHistroryRecords extends BaseActivity implements OnConfirmeListener {
    public static final String EXTRA_hiddenType = "EXTRA_hiddenType";
    public static final String EXTRA_tasktype = "EXTRA_tasktype";
    /**
     * The stored key is "EXTRA_Apikey" with a capital A, so readers must use this constant rather
     * than a hand-typed string.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    /**
     * Fragments receive the task type under this key, not under EXTRA_tasktype, which is only used
     * on the launching intent.
     */
    public static final String EXTRA_historyRecordsType = "EXTRA_historyRecordsType";
    public static final String EXTRA_start_time = "EXTRA_start_time";
    public static final String EXTRA_end_time = "EXTRA_end_time";

    /**
     * Every page's bundle carries this key as an empty string.
     */
    public static final String EXTRA_type = "EXTRA_type";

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

    List<WorkOrderJson> workOrderJsons = new ArrayList<>();
    public HttpPresenter mHttpPresenter = new HttpPresenterImpl();

    CustomPagerAdapter customPagerAdapter;
    List<Fragment> fragments;
    private SlidingTabLayout tabLayout;
    List<String> titles;

    /**
     * Starts empty and is replaced in initData by the same resource array that fills titles; the
     * tab layout needs it as an array.
     */
    private String[] mTitles = new String[]{};

    private TitleBar title_bar;

    LinearLayout header_layout_leftview_container;

    private ViewPager viewPage;

    /**
     * Packs all arguments as intent extras; this screen's initData reads each of them except
     * EXTRA_end_time.
     */
    public static void startActivity(Context context, String tasktype, String apikey, String userId, String startTime, String endTime) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityHistroryRecords.class);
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
        // bindViews must run first because initListern, setLeftView and initData all dereference
        // the views it looks up.
        bindViews();
        initListern();
        title_bar.setLeftView(initleftview());
        initData();
    }

    private int year;

    /**
     * Stores the current calendar year and makes the left header container close the screen.
     */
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
        // The same string array feeds both the adapter (as a List) and the tab strip (as an
        // array), so tab labels and page titles stay in step.
        titles = Arrays.asList(getResources().getStringArray(R.array.history_tyeps));
        mTitles = getResources().getStringArray(R.array.history_tyeps);
        Intent intent = getIntent();
        if (intent != null) {
            historyRecordsType = intent.getStringExtra(EXTRA_tasktype);
            // equals is called on the extra directly, so callers must always supply
            // EXTRA_tasktype; codes "1", "3" and "2" pick daily, pre-flood and post-flood
            // inspection titles, and any other value leaves the title as the layout set it.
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

            // First page gets EXTRA_from "0"; the bundle built here is the template for the other
            // three.
            FragmentHistoryCheck fragment_dayCheck = new FragmentHistoryCheck();
            //得到fragment并设置fragment参数
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_historyRecordsType, historyRecordsType);
            bundle.putString(EXTRA_apikey, apiKey);
            bundle.putString(EXTRA_userId, userId);
            bundle.putString(EXTRA_start_time, start_time);
            bundle.putString(EXTRA_type, "");
            bundle.putString(FragmentHistoryCheck.EXTRA_from, "0");
            fragment_dayCheck.setArguments(bundle);
            fragments = new ArrayList<>();
            fragments.add(fragment_dayCheck);

            FragmentHistoryCheck fragment_divcheck = new FragmentHistoryCheck();
            // Copying the previous bundle keeps the shared keys while giving each fragment its own
            // Bundle, so overwriting EXTRA_from for this page leaves the earlier pages' values
            // intact.
            bundle = new Bundle(bundle);
            bundle.putString(FragmentHistoryCheck.EXTRA_from, "1");
            fragment_divcheck.setArguments(bundle);
            fragments.add(fragment_divcheck);

            FragmentHistoryCheck fragment_toufangcheck = new FragmentHistoryCheck();
            bundle = new Bundle(bundle);
            bundle.putString(FragmentHistoryCheck.EXTRA_from, "2");
            fragment_toufangcheck.setArguments(bundle);
            fragments.add(fragment_toufangcheck);

            FragmentHistoryCheck fragment_shigong = new FragmentHistoryCheck();
            bundle = new Bundle(bundle);
            bundle.putString(FragmentHistoryCheck.EXTRA_from, "3");
            fragment_shigong.setArguments(bundle);
            fragments.add(fragment_shigong);

            customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
            customPagerAdapter.setTitles(titles);
            customPagerAdapter.setPagers(fragments);
            // With four pages the limit is 3, so once built every page stays alive and switching
            // tabs does not recreate them.
            viewPage.setOffscreenPageLimit(fragments.size() - 1);
            viewPage.setAdapter(customPagerAdapter);

            // Tab labels come from mTitles rather than from the adapter's title list.
            tabLayout.setViewPager(viewPage, mTitles);

        }
    }

    @Override
    public void initPresenter() {

    }

    private void bindViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPage = (ViewPager) findViewById(R.id.viewPager_list);

    }

    private void initFragments() {
    }

    @Override
    public void getResult(String data, String tag) {
        // Only forwards to the base class; this screen issues no request of its own, so nothing
        // arrives here to handle.
        super.getResult(data, tag);
    }

    @Override
    public void result(String data) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


}
