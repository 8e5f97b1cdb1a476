/*
 * Shows the details and photo grid of one complaint work order. initPresenter reads apiKey, userId
 * and a WorkOrderJson from the Intent. initView dereferences workOrderJson, so it depends on those
 * values already being set. initView builds the title bar and requests the details through
 * mHttpPresenter. It also attaches an adapter over the photos list. getResult decodes the reply,
 * turns the comma-separated image URLs into the photos list and a matching ImageInfo list for
 * previews, then refreshes the grid and fills the text fields.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.PreviewImage;
import com.melsafen.skxcpt.entity.bean.CprlInfo;
import com.melsafen.skxcpt.entity.bean.CprlInfoRoot;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.ImageBDInfo;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;
import com.melsafen.skxcpt.utils.Options;
import com.melsafen.skxcpt.vo.request.GetCprlInfoRequest;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityCprlInfoDetail extends BaseActivity {
    private TitleBar titleBar;
    XRecyclerView mRecyclerView;
    List<WorkDoc> workDocs=new ArrayList<>();
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_status = "EXTRA_status";
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    WorkOrderJson workOrderJson;
    String apiKey="";
    String userId="";

    LinearLayout header_layout_leftview_container;
    /**
     * Passed to GetInfo and echoed back in getResult or getError, identifying this screen's single
     * request.
     */
    public static final String Tag_GetInfo = "Tag_GetInfo";
    /**
     * Backing list of image URLs shared by reference with the adapter; initphoto appends to it,
     * and the adapter is then notified.
     */
    List<String> photos=new ArrayList<>();
    CommonAdapter commonAdapter=null;
    /**
     * ImageInfo entries in the same order as photos, handed whole to PreviewImage so it can page
     * between images.
     */
    private ArrayList<ImageInfo> data;
    protected ImageInfo imageInfo;
    protected ImageBDInfo bdInfo;
    TextView tv_name,tv_phone,tv_address,tv_ptype,tv_plevel,tv_pdes;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_cprlinfo_detial);
    }

    @Override
    public void initPresenter() {
        initIntent();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview_photos);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_ptype = (TextView) findViewById(R.id.tv_ptype);
        tv_plevel = (TextView) findViewById(R.id.tv_plevel);
        tv_pdes = (TextView) findViewById(R.id.tv_pdes);
        // Three columns, matching the third-of-screen-width cell size set in convert.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // init photo list view
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // 设置标题view
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        header_layout_leftview_container
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        titleBar.setTitle("投诉举报");
        titleBar.setLeftView(initleftview());
        TextView rightText = new TextView(this);
        // Status "2" opens the history detail screen and is labelled "看详情"; any other status opens
        // PatrolingActivity with the "去处理" label.
        if (workOrderJson.getStatus().equals("2")) {
            rightText.setText("看详情");
        } else {
            rightText.setText("去处理");
        }
        rightText.setTextColor(Color.WHITE);
        titleBar.mLayoutRightContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (workOrderJson.getStatus().equals("2")) {
                    ActivityHistoryDetial.startActivity(getContext(), apiKey, userId, workOrderJson.getId(), workOrderJson,workOrderJson.getStatus(),"2");
                } else {
                    Intent intent = new Intent(ActivityCprlInfoDetail.this,
                            PatrolingActivity.class);
                    // These literal keys are the same strings as this class's EXTRA_ constants.
                    intent.putExtra("EXTRA_Apikey", apiKey);
                    intent.putExtra("EXTRA_userId", userId);
                    intent.putExtra("EXTRA_workId", workOrderJson.getId());
                    intent.putExtra("EXTRA_status", workOrderJson.getStatus());
                    intent.putExtra("EXTRA_workOrderJson", workOrderJson);
                    // Request code 1 identifies this launch in a result callback.
                    startActivityForResult(intent, 1);
                }
            }
        });
        titleBar.setRightView(rightText);
        getinfo();

        commonAdapter=new CommonAdapter(getContext(),R.layout.listitem_history_datial_photos,photos) {
            @Override
            public void convert(ViewHolder holder, Object o) {
                String item = (String) o;
                ImageView iv_photo=holder.getView(R.id.iv_photo);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
                // Each cell is a square one third of the screen width, e.g. 1080 px gives 360 by
                // 360; the ImageView's params are reused for the whole item view.
                lp.height = BaseApplication.screenWidth / 3;
                lp.width = BaseApplication.screenWidth / 3;
                holder.getConvertView().setLayoutParams(lp);
                mImageloader.displayImage(item, iv_photo,
                        Options.getDefaultOptions());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityCprlInfoDetail.this, PreviewImage.class);
                        intent.putExtra("data", data);
                        intent.putExtra("bdinfo", bdInfo);
                        // The holder's position is one past the photo's index in data, so the
                        // first photo, at position 1, opens preview index 0.
                        intent.putExtra("index", getPosition(holder) -1);
                        intent.putExtra("type", 4);
                        startActivity(intent);
                    }
                });
            }

        };
                mRecyclerView.setAdapter(commonAdapter);

    }
    /**
     * Builds the request from the Intent values and the work order id and sends it as a POST. The
     * reply arrives through getResult or getError with Tag_GetInfo.
     */
    private void getinfo(){
        GetCprlInfoRequest mGetCprlInfoRequest=new GetCprlInfoRequest();
        mGetCprlInfoRequest.apiKey=apiKey;
        mGetCprlInfoRequest.userId=userId;
        mGetCprlInfoRequest.workId=workOrderJson.getId();
        mHttpPresenter.GetInfo(this,mGetCprlInfoRequest,"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getCprlInfo.do",HttpModelImpl.Post,Tag_GetInfo);
    }
    @Override
    public void getResult(String json, String Tag) {
        super.getResult(json, Tag);
        Gson gson=new Gson();
        // Only bodies whose BaseData status was SUCCESS reach here, so the tag is not checked. A
        // reply without a result leaves the screen empty.
        CprlInfoRoot root=gson.fromJson(json,CprlInfoRoot.class);
        if (root.getResult()!=null){
            CprlInfo info=root.getResult();
            // The photo lists are filled before the adapter is notified, so the grid sees the new
            // items in the same pass.
            initphoto(info.getImages());
            commonAdapter.notifyDataSetChanged();
            tv_name.setText(info.getName());
            tv_phone.setText(info.getPhone());
            tv_address.setText(info.getAddress());
            tv_ptype.setText(info.getqTypeName());
            tv_plevel.setText(info.getLevel());
            tv_pdes.setText(info.getDescribe());
        }


    }
    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * With no Intent, apiKey and userId keep their "" defaults and workOrderJson stays null. A
     * missing extra sets the field to null instead.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent!=null){
            apiKey=intent.getStringExtra(EXTRA_apikey);
            userId=intent.getStringExtra(EXTRA_userId);
            workOrderJson=(WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);
        }
    }

    /**
     * Splits the comma-separated URLs into photos; "a.jpg,b.jpg" adds two entries, and null adds
     * none. An empty string splits into one empty entry.
     */
    private void initphoto(String images) {
        String[] urls={};
        if (images!=null){
            urls=images.split(",");
        }
        for (String url : urls) {
            photos.add(url);
        }
        // data and bdInfo are rebuilt over the whole photos list on each call, so data always
        // lines up with photos for the preview index.
        data = new ArrayList<>();
        bdInfo = new ImageBDInfo();
        for (int i = 0; i < photos.size(); i++) {
            WorkDoc doc = new WorkDoc();
            doc.setPath(photos.get(i));
            workDocs.add(doc);
            imageInfo = new ImageInfo();
            imageInfo.url = photos.get(i);
            data.add(imageInfo);
        }
    }
}
