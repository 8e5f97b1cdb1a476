/*
 * Shows one event work order and its attached files. The work order arrives in the launching
 * intent, and its id goes into a POST request. getResult turns the reply into the header text
 * views and a file list adapter. The title bar's right button depends on the order's status: it
 * opens either the history detail screen or the patrol screen, passing the same credentials and
 * order. initView reads workOrderJson, so initIntent, which runs from initPresenter, has to run
 * before it.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.base.PreviewImage;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.EventWorkInfo;
import com.melsafen.skxcpt.entity.bean.EventWorkInfoRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.ImageBDInfo;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;
import com.melsafen.skxcpt.vo.request.GetCprlInfoRequest;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityEventWorkInfoDetail extends BaseActivity {

    TextView tv_null;
    private TitleBar titleBar;
    private String[] mTitles = {};
    //绑定fragment对象
    List<Fragment> fragments = new ArrayList<>();
    CustomPagerAdapter customPagerAdapter;
    LinearLayout header_layout_leftview_container;
    List<String> titles;
    public static final String Tag_GetInfo2 = "Tag_GetInfo2";
    /**
     * Start as empty strings but are overwritten by initIntent; getStringExtra returns null for a
     * missing key, so a launch without these extras leaves them null.
     */
    String apiKey = "";
    String userId = "";
    XRecyclerView recyclerView;
    CommonAdapter commonAdapter;
    /**
     * Replaced by the file list of each reply; the adapter built in getResult wraps the list
     * instance current at that moment.
     */
    List<EventWorkInfo.file> flies = new ArrayList<>();
    /**
     * Extra keys whose string values match those in ActivityHistoryDetial, so both this screen and
     * the screens it opens read the same entries.
     */
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_status = "EXTRA_status";
    WorkOrderJson workOrderJson;

    private TextView tv_name;
    private TextView tv_clevel;
    private TextView tv_cstate;
    private TextView tv_ctime;
    private TextView tv_cdes;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_eventworkinfo_detial);
    }


    @Override
    public void initPresenter() {
        // Reading the intent here fills workOrderJson before initView dereferences it for the
        // status check and the request.
        initIntent();
    }

    private void initIntent() {

        Intent intent = getIntent();
        // With no intent, every field keeps its default and workOrderJson stays null.
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);
        }

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        // The back area in the header closes this screen.
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_clevel = (TextView) findViewById(R.id.tv_clevel);
        tv_cstate = (TextView) findViewById(R.id.tv_cstate);
        tv_ctime = (TextView) findViewById(R.id.tv_ctime);
        tv_cdes = (TextView) findViewById(R.id.tv_cdes);
        titleBar.setTitle("事件详情");

        titleBar.setLeftView(initleftview());
        TextView textView = new TextView(this);
        // Status "2" labels the button "看详情" (view details); any other status labels it "去处理" (go
        // handle).
        if (workOrderJson.getStatus().equals("2")) {
            textView.setText("看详情");
        } else {
            textView.setText("去处理");
        }
        textView.setTextColor(Color.WHITE);
        // The listener sits on the right container rather than on the label, and it checks the
        // status again at click time.
        titleBar.mLayoutRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workOrderJson.getStatus().equals("2")) {
                    // Passes "2" as the task type, which the history screen keeps as
                    // historyRecordsType and hands to its detail tab.
                    ActivityHistoryDetial.startActivity(getContext(), apiKey, userId, workOrderJson.getId(), workOrderJson, workOrderJson.getStatus(), "2");
                } else {
                    Intent intent = new Intent(ActivityEventWorkInfoDetail.this, PatrolingActivity.class);
                    intent.putExtra(EXTRA_apikey, apiKey);
                    intent.putExtra(EXTRA_userId, userId);
                    intent.putExtra(EXTRA_workId, workOrderJson.getId());
                    intent.putExtra(EXTRA_status, workOrderJson.getStatus());
                    intent.putExtra(EXTRA_workOrderJson, workOrderJson);
                    // Request code 1 tags the patrol screen's result when it comes back to this
                    // activity.
                    startActivityForResult(intent, 1);
                }
            }
        });
        titleBar.setRightView(textView);


        titles = Arrays.asList(getResources().getStringArray(R.array.file_tyeps));
        mTitles = getResources().getStringArray(R.array.file_tyeps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setFootView(new MyLoadingMoreFooter(getContext()));
        // Both gestures are off, so the list shows only what the single detail reply supplies,
        // with no paging or refresh callbacks.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // The request is sent last, after every view it fills has been bound, because getResult
        // writes straight into those fields.
        getinfo();
    }

    private void getinfo() {
        GetCprlInfoRequest request = new GetCprlInfoRequest();
        request.apiKey = apiKey;
        request.userId = userId;
        request.workId = workOrderJson.getId();
        // mHttpPresenter comes from BaseActivity; the reply comes back through getResult with
        // Tag_GetInfo2 as its tag.
        mHttpPresenter.GetInfo(this, request, "https://203.0.113.1:8800/nxhzz_2017/api/mobile/getEventWorkInfo.do", HttpModelImpl.Post, Tag_GetInfo2);
    }

    /**
     * Parses a JSON string from msg.obj the same way getResult does but only notifies the existing
     * adapter. It therefore needs commonAdapter to have been created by getResult first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String reslut = (String) msg.obj;

            Gson gson = new Gson();
            EventWorkInfoRoot entity = gson.fromJson(reslut, EventWorkInfoRoot.class);
            // A reply without a result object leaves the screen unchanged.
            if (entity.getResult() != null) {
                EventWorkInfo info = entity.getResult();
                tv_name.setText(info.getTitle());
                tv_clevel.setText(info.getLevelStr());
                tv_cstate.setText(info.getStatusStr());
                tv_cdes.setText(info.getDescribe());
                tv_ctime.setText(info.getTime());
                flies = info.getFiles();
                // The caption above the list reads "附件信息" (attachment info) when files exist and
                // "无附件信息" (no attachment info) when the list is empty.
                if (flies.size() != 0) {
                    tv_null.setText("附件信息");
                } else {
                    tv_null.setText("无附件信息");
                }
                commonAdapter.notifyDataSetChanged();
            }
        }
    };
    Runnable mRunnable;


    @Override
    public void getResult(String result, String tag) {
        super.getResult(result, tag);
        // Only replies whose tag ends with Tag_GetInfo2 are parsed here; others are handled by the
        // superclass call alone.
        if (tag.endsWith(Tag_GetInfo2)) {

            Gson gson = new Gson();
            final EventWorkInfoRoot entity = gson.fromJson(result, EventWorkInfoRoot.class);
            if (entity.getResult() != null) {
                EventWorkInfo info = entity.getResult();
                tv_name.setText(info.getTitle());
                tv_clevel.setText(info.getLevelStr());
                tv_cstate.setText(info.getStatusStr());
                tv_cdes.setText(info.getDescribe());
                tv_ctime.setText(info.getTime());
                flies = info.getFiles();
                if (flies.size() != 0) {
                    tv_null.setText("附件信息");
                } else {
                    tv_null.setText("无附件信息");
                }
                // A fresh adapter is built for each reply over the list just received, then
                // attached to the recycler view below.
                commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_file, flies) {
                    @Override
                    public void convert(ViewHolder viewHolder, Object o) {
                        final EventWorkInfo.file entity = (EventWorkInfo.file) o;
                        viewHolder.setText(R.id.tv_name, entity.getFileName());
                        // Type codes 1 to 4 label the row as image, pdf, voice or video. Any other
                        // code sets nothing, so the row keeps whatever tv_size text the layout or
                        // a reused row already had.
                        if (entity.getFileType() == 1) {
                            viewHolder.setText(R.id.tv_size, "[图片]");
                        } else if (entity.getFileType() == 2) {
                            viewHolder.setText(R.id.tv_size, "[pdf]");
                        } else if (entity.getFileType() == 3) {
                            viewHolder.setText(R.id.tv_size, "[语音]");
                        } else if (entity.getFileType() == 4) {
                            viewHolder.setText(R.id.tv_size, "[视频]");
                        }
                        // The listener is reattached on every bind so that it captures the entity
                        // of the row now shown. Only image files react to a tap.
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (entity.getFileType() == 1) {
                                    // The preview gets a one-item list and index 0, so it opens on
                                    // this image alone; the empty ImageBDInfo and type 4 are
                                    // passed as they are.
                                    ArrayList<ImageInfo> photos = new ArrayList<ImageInfo>();
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.url = entity.getFileUrl();
                                    photos.add(imageInfo);
                                    Intent mIntentToPreviewImage = new Intent(ActivityEventWorkInfoDetail.this, PreviewImage.class);
                                    mIntentToPreviewImage.putExtra("data", photos);
                                    mIntentToPreviewImage.putExtra("bdinfo", new ImageBDInfo());
                                    mIntentToPreviewImage.putExtra("index", 0);
                                    mIntentToPreviewImage.putExtra("type", 4);
                                    ActivityEventWorkInfoDetail.this.startActivity(mIntentToPreviewImage);
                                }
                            }
                        });
                    }
                };
                recyclerView.setAdapter(commonAdapter);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }
}
