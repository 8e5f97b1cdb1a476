/*
 * Shows the photos and audio attached to one work index, in two swipeable tabs. The launch intent
 * supplies the credentials, the work and index ids, and the work order whose name becomes the
 * title. initView reads these, builds a request and asks the presenter for the detail. When the
 * presenter calls getWorkIndexDetailSuccess, the returned records are merged into the first one,
 * and the photo and audio fragments are built from it. The other PatrolingContract callbacks do
 * nothing here.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailMediaJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.FragmentWorkIndexDetailAudio;
import com.melsafen.skxcpt.ui.fragment.FragmentWorkIndexDetailPhoto;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingContract;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingPresenter;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request.GetWorkIndexDetailRequest;
import com.melsafen.skxcpt.view.MapViewNotScrollViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getWorkIndexDetailSuccess does work among the view callbacks; the rest are empty because
 * this screen requests only the index detail.
 */
public class ActivityWorkIndexDetail extends BaseActivity implements PatrolingContract.View {

    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_indexId = "EXTRA_indexId";

    List<WorkIndexDetailMediaJson> video = new ArrayList<WorkIndexDetailMediaJson>();
    /**
     * Filled when the index detail arrives, by merging every returned record's media into the
     * first; the fragments are created from it.
     */
    WorkIndexDetailJson mWorkIndexDetailJson;
    PatrolingContract.Presenter presenter;
    GetWorkIndexDetailRequest getWorkIndexDetailRequest;

    WorkOrderJson workOrderJson;


    WorkOrderDetailJson workOrderDetailJson;
    String apiKey = "";
    String userId = "";
    String workId = "";
    String indexId = "";
    String historyRecordsType = "";


    private TitleBar titleBar;
    LinearLayout header_layout_leftview_container;
    private SlidingTabLayout tabLayout;
    private MapViewNotScrollViewPage viewPage;
    private String[] mTitles = new String[]{
            "图片", "音频"
    };
    List<Fragment> fragments;
    List<String> titles;

    CustomPagerAdapter customPagerAdapter;


    @Override
    public void initView() {
        // Order matters: initIntent fills the ids that initData puts into the request, and
        // presenter must already be set by initPresenter. bindViews runs after the request is sent
        // but before the success callback needs the views.
        initIntent();
        initData();
        bindViews();
        initListern();
        // Needs a WorkOrderJson extra with a name; without the extra, workOrderJson stays null.
        titleBar.setTitle(workOrderJson.getName().toString().trim());
        titleBar.setLeftView(initleftview());

    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workId = intent.getStringExtra(EXTRA_workId);
            indexId = intent.getStringExtra(EXTRA_indexId);
            // Fields stay as their empty-string defaults only if there is no intent at all; a
            // missing extra yields null.
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);
        }
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPage = (MapViewNotScrollViewPage) findViewById(R.id.viewPage);
    }

    private void initData(){
        // Argument order is userId, apiKey, workId, indexId, which differs from the extras' read
        // order.
        getWorkIndexDetailRequest = new GetWorkIndexDetailRequest(
                userId,
                apiKey,
                workId,
                indexId);

        presenter.getWorkIndexDetailJson(getWorkIndexDetailRequest);
    }

    private void initListern(){
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        FragmentWorkIndexDetailPhoto fragmentWorkIndexDetailPhoto = FragmentWorkIndexDetailPhoto.newInstance(mWorkIndexDetailJson);
        fragments.add(fragmentWorkIndexDetailPhoto);


        FragmentWorkIndexDetailAudio fragmentWorkIndexDetailAudio = FragmentWorkIndexDetailAudio.newInstance(mWorkIndexDetailJson);
        fragments.add(fragmentWorkIndexDetailAudio);


        customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        titles.add("图片");
        titles.add("音频");

        customPagerAdapter.setTitles(titles);
        customPagerAdapter.setPagers(fragments);
        // With the two fragments this gives a limit of 1, so both pages stay in memory while
        // swiping.
        viewPage.setOffscreenPageLimit(fragments.size() - 1);
        viewPage.setAdapter(customPagerAdapter);
        // The tab labels come from mTitles, while the adapter gets the equal titles list built
        // above.
        tabLayout.setViewPager(viewPage, mTitles);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_workindex_detial);
    }

    @Override
    public void initPresenter() {
        presenter = new PatrolingPresenter(this, this);
    }

    @Override
    public void getWorkOrderDetailJsonSuccess(WorkOrderDetailJson workOrderDetailJson) {
    }

    @Override
    public void saveWorkOrderDetailSuccess(String result) {
    }

    @Override
    public void startWorkOrderSuccess(String temp) {
     }

    @Override
    public void endWorkOrderSuccess(String temp) {

    }

    @Override
    public void getWorkIndexDetailSuccess(final List<WorkIndexDetailJson> workIndexDetailJsons) {
        // Expects at least one record. Each later record's images, videos and voices are appended
        // to the first record's own lists, changing that object in place.
        mWorkIndexDetailJson = workIndexDetailJsons.get(0);
        for (int i = 1; i < workIndexDetailJsons.size(); i++) {
            mWorkIndexDetailJson.getImage().addAll(workIndexDetailJsons.get(i).getImage());
            mWorkIndexDetailJson.getVideo().addAll(workIndexDetailJsons.get(i).getVideo());
            mWorkIndexDetailJson.getVoice().addAll(workIndexDetailJsons.get(i).getVoice());
        }
        initFragment();

    }

    @Override
    public void getNearRiverListSuccess(GetNearRiverList getNearRiverList) {


    }

    @Override
    public void addSelfWorkTaskProjectSuccess(String result) {
    }

    /**
     * The parameter order differs from the request's (apiKey first here); the values are stored
     * under the matching extra keys.
     */
    public static void startActivity(Context context, String apiKey, String userId, String workId, WorkOrderJson workOrderJson, String indexId) {
        Intent intent = new Intent(context, ActivityWorkIndexDetail.class);
        intent.putExtra(EXTRA_workOrderJson, workOrderJson);
        intent.putExtra(EXTRA_apikey, apiKey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_workId, workId);
        intent.putExtra(EXTRA_indexId, indexId);
        context.startActivity(intent);
    }
}
