/*
 * Shows one patrol work order: a map with its planned and already-walked routes, an expandable
 * list of work bodies and their safety items, and a remarks footer with a submit button. Startup
 * fetches the order by id through mHttpPresenter, and only when that response arrives does
 * initdata build the list, header, footer and map. Every server reply comes back through getResult
 * or getError, keyed by a tag string. The status string goes to "1" after a successful start
 * request and is sent as "2" by submit. A bound MapLocationService delivers location fixes that
 * drive the GPS indicator, one camera fit and, after start, the live track, while OSS image
 * uploads report through a Handler created in initData.
 */
package com.melsafen.skxcpt.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.adapetr.StarTaskExpandableAdapter;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.WorkBody;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.bean.WorkSafety;
import com.melsafen.skxcpt.entity.bean.listitem.ListitemDataTaskStar;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.bean.response.WorkSafetyRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.Task;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.service.MapLocationService;
import com.melsafen.skxcpt.utils.LocationUtil;
import com.melsafen.skxcpt.utils.PixelUtil;
import com.melsafen.skxcpt.utils.PressionManager;
import com.melsafen.skxcpt.view.TransparentRelativeLayout;
import com.melsafen.skxcpt.view.map.interfaces.IMap;
import com.melsafen.skxcpt.vo.request.RequestAddSafetyDoc;
import com.melsafen.skxcpt.vo.request.RequestGetTaskById;
import com.melsafen.skxcpt.vo.request.RequestUpdateTask;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.zhy.base.adapter.abslistview.CommonAdapter;
import com.zhy.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugs into BaseActivity through initContentView, initView, initPresenter, getResult and
 * getError; the request/response flow depends on those hooks being called by the base class.
 */
public class ActivityTaskStartNew extends BaseActivity
{
    /**
     * 请求标识
     */
    public static final String Tag_getWorkOrderById = "Tag_getWorkOrderById";
    /**
     * Tags are sent with each request and matched in getResult and getError; Tag_addSafetyDoc,
     * Tag_UpdateSafety and Tag_getWorkSafetyByBody are compared against the first '#'-separated
     * field, the others by whole-string equality.
     */
    public static final String Tag_addSafetyDoc = "Tag_addSafetyDoc";
    public static final String Tag_UpdateSafety = "Tag_UpdateSafety";
    public static final String Tag_StartTask = "Tag_StartTask";
    public static final String Tag_UploadTask = "Tag_UploadTask";
    public static final String Tag_getWorkSafetyByBody = "Tag_getWorkSafetyByBody";
    public static final String Tag_UploadPostion = "Tag_UploadPostion";

    //备注输入页
    InputTaskMark mInputTaskMark = null;
    /**
     * Reassigned on every showInputTaskMark call, because a FragmentTransaction can be committed
     * only once.
     */
    FragmentTransaction transaction;

    /**
     * Intent extra keys, written by openActivity and read back in initData; EXTRA_WorkOrder
     * carries a Serializable WorkOrderJson.
     */
    public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";
    public static final String EXTRA_Apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_Id = "EXTRA_Id";

    /**
     * Lives in the list footer, so it stays null until initbottomview runs after the order
     * response.
     */
    TextView et_remarks;
    private ExpandableListView lv_task_item;
    /**
     * Indexed by the list position carried in upload messages (arg2) and in '#'-joined tags.
     */
    List<ListitemDataTaskStar> listitemDataTaskStars;
    private ListitemDataTaskStar listitemDataTaskStarCurrent;
    /**
     * Shared with StarTaskExpandableAdapter; filled once from the order response, and
     * onActivityResult replaces single entries in place.
     */
    List<WorkBody> workBodies = new ArrayList<>();
    List<Task.Content> contents;
    Task task;
    IMap iMap;
    String apiKey;
    String userId;
    String id;
    LinearLayout header_layout_leftview_container;
    private TitleBar titleBar;
    private TransparentRelativeLayout rl_Star;
    private Button btnStar;
    private CardView mCv_map;
    /**
     * True until the first successful fix, which is the only one added to the camera bounds.
     */
    boolean isFirstLocationChanged = true;
    ArrayList<String> contentsOfSelect;
    CommonAdapter commonAdapter;
    private MapView mMapView;
    private AMap aMap;
    TextView tv_title;
    TextView tv_beizhu;
    TextView tv_time;
    Button btn_submit;
    /**
     * Compression settings are filled in onRequestPermissionsResult just before the image picker
     * is configured.
     */
    UCrop.Options options = new UCrop.Options();
    ServiceConnection serviceConnection;
    MapLocationService mapLocationService;
    WorkOrderJson workOrderJson;
    ImageView iv_gps_status;
    TextView tv_gps_status;
    /**
     * Tracks which of the two map heights changeMapViewHeigth last animated to.
     */
    boolean mapviewLarge = false;

    @Override
    public void initContentView() {
		setContentView(R.layout.activity_star_task);

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initView()
    {
        // Views must be bound before initListern attaches click listeners to them.
        bindViews();
        initListern();
    }
    /**
     * Opens the remarks editor over the whole content area (android.R.id.content); the fragment is
     * created once with the current remarks and title bar height, and later calls only push the
     * current text into it.
     */
    public void showInputTaskMark() {
        transaction = getSupportFragmentManager().beginTransaction();
        int titleBarHeight = titleBar.getHeight();
        if (mInputTaskMark == null) {
            mInputTaskMark = InputTaskMark.newInstance(et_remarks.getText().toString(), titleBarHeight);
        }else {
            mInputTaskMark.setMark(et_remarks.getText().toString());
        }
        transaction.replace(android.R.id.content, mInputTaskMark).commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return false;

    }

    /**
     * If the remarks fragment is on screen, back closes it and keeps the edit; otherwise the
     * screen may ask before leaving.
     */
    private void goBack() {
        if (mInputTaskMark == null) {
            getBackByDialog();
        }else {
            if (mInputTaskMark.isAdded()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the window token of the currently focused view
                // before the fragment goes away.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Copies the edited mark back into the footer before dismissing, so text typed in
                // the fragment is not lost.
                et_remarks.setText(mInputTaskMark.getMark());
                mInputTaskMark.dismiss();

            } else {
                getBackByDialog();
            }
        }
    }

    /**
     * Asks for confirmation only while status is "1" (started, not yet submitted); confirming
     * stops MapLocationService, which was started with startService and would otherwise keep
     * running after this screen finishes.
     */
    private void getBackByDialog()
    {
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            new MaterialDialog.Builder(this)
                    .title("提醒")
                    .content("您还没提交工单,确定要返回吗?\n返回将暂停巡查,您可以下次再继续巡查")
                    .negativeText("继续巡查")
                    .positiveText("确定返回")
                    .callback(new MaterialDialog.ButtonCallback()
                    {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            stopService(new Intent(ActivityTaskStartNew.this, MapLocationService.class));
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Request code used when setUpMap asks for coarse location permission.
     */
    private static final int WRITE_COARSE_LOCATION_REQUEST_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == ActivitySafetyUpload.REQUEST_AddDoc) {
            if (data != null) {
                WorkSafety workSafety = (WorkSafety) data.getSerializableExtra("EXTRA_WorkOrderWorkIndexListJson");
                if (workSafety != null) {
                    workBodies.get(currentWorkSafetyClicked[0]).getSafetylist().remove(currentWorkSafetyClicked[1]);
                    workBodies.get(currentWorkSafetyClicked[0]).getSafetylist().add(currentWorkSafetyClicked[1], workSafety);
                }
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void initPresenter()
    {
        initData();
    }

    /**
     * Order status string; set from the order in initdata and set to "1" when the start request
     * succeeds.
     */
    String status;
    /**
     * Runs once, after the order response has filled workBodies. status is assigned here before
     * initbottomview is called, because the footer reads it to decide whether submitting is still
     * possible.
     */
    private void initdata()
    {
        if (workOrderJson != null) {
            String title = workOrderJson.getName();
            if (title != null) {
                titleBar.setTitle(title);

            }
            status = workOrderJson.getStatus();
            if (!TextUtils.isEmpty(status)) {
                // "0" and "1" keep the start overlay visible, "1" relabels its button to continue;
                // "2" hides it; any other value leaves the layout default.
                if (status.equals("0")) {
                    rl_Star.setVisibility(View.VISIBLE);
                } else if (status.equals("1")) {
                    rl_Star.setVisibility(View.VISIBLE);
                    btnStar.setText("继续巡查");
                } else if (status.equals("2")) {
                    rl_Star.setVisibility(View.GONE);
                }
            }
        }
        titleBar.setLeftView(initleftview());
        ImageView help = new ImageView(this);
        help.setBackgroundResource(R.mipmap.btn_help_bg);
        help.setLayoutParams(new LinearLayout.LayoutParams(PixelUtil.dp2px(20f, this), PixelUtil.dp2px(20f, this)));
        titleBar.setRightView(help);
        // The help icon is created and placed in the title bar but kept hidden.
        help.setVisibility(View.GONE);
        // Header and footer are added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set; the header takes flat position 0, which is why row
        // lookups elsewhere use postion + 1.
        lv_task_item.addHeaderView(inittopview(), null, false);
        lv_task_item.addFooterView(initbottomview(), null, false);
        if (workOrderJson != null) {
            String task_name = workOrderJson.getName();
            String task_date = workOrderJson.getWorkDate();
            if (task_name != null) {
                tv_title.setText(task_name);
            }
            if (task_date != null) {
                tv_time.setText(task_date);
            }
        }
        StarTaskExpandableAdapter adapetr = new StarTaskExpandableAdapter(this, workBodies);
        lv_task_item.setAdapter(adapetr);
        // Saves the clicked group and child for onActivityResult, then opens the upload screen for
        // that safety item; returning true marks the click as handled.
        lv_task_item.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (currentWorkSafetyClicked == null) {
                    currentWorkSafetyClicked = new int[2];
                }
                currentWorkSafetyClicked[0] = groupPosition;
                currentWorkSafetyClicked[1] = childPosition;
                ActivitySafetyUpload.startActivity(ActivityTaskStartNew.this, apiKey, userId,
                        workBodies.get(groupPosition).getSafetylist().get(childPosition), workOrderJson.getId());
                return true;
            }
        });
        // Map setup runs last because it needs workOrderJson and adds overlays from the order's
        // plan and work paths.
        setUpMap();
    }
    /**
     * Null until the first child click; index 0 holds the group position and index 1 the child
     * position.
     */
    private int currentWorkSafetyClicked[];

    /**
     * Builds the remarks footer; tapping the remarks opens the full-screen editor instead of
     * editing inline.
     */
    private LinearLayout initbottomview()
    {
        LinearLayout bottomview = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_star_task_bottom, null);
        et_remarks = (TextView)bottomview.findViewById(R.id.et_remarks);
        et_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputTaskMark();
            }
        });
        tv_beizhu = (TextView)bottomview.findViewById(R.id.tv_beizhu);
        btn_submit = (Button)bottomview.findViewById(R.id.btn_submit);
        // For status "2" the order is read-only: submit is hidden, an empty remark is replaced by
        // a single space, and the remark view is disabled.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("2")) {
                btn_submit.setVisibility(View.GONE);
                if (TextUtils.isEmpty(et_remarks.getText().toString())) {
                     et_remarks.setText(" ");
                }
                et_remarks.setEnabled(false);
            }
        }
        // Submit asks for confirmation first; only the positive button sends the update.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                new MaterialDialog.Builder(ActivityTaskStartNew.this)
                        .title("提示")
                        .content("您确定要提交吗?\n请确认并检查必要的巡查都已经完成")
                        .positiveText("确定提交")
                        .negativeText("继续巡查")
                        .callback(new MaterialDialog.ButtonCallback()
                        {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                // Submitting sends status "2" with the order id from workOrderJson
                                // and is answered under Tag_UploadTask.
                                RequestUpdateTask vo = new RequestUpdateTask();
                                vo.setApiKey(apiKey);
                                vo.setUserId(userId);
                                vo.setId(workOrderJson.getId());
                                // Remarks are trimmed, and a blank result is not sent at all.
                                String remarks = et_remarks.getText().toString().trim();
                                if (!TextUtils.isEmpty(remarks)) {
                                    vo.setRemarks(remarks);
                                }
                                vo.setStatus("2");
                                mHttpPresenter.GetInfo(ActivityTaskStartNew.this, vo,
                                        "https://203.0.113.10:8082/xuncha/api/project/work/updateWorkOrder.do", HttpModelImpl.Post, Tag_UploadTask);
								// Disabled so the same order cannot be submitted twice; getResult
								// and getError re-enable it for Tag_UploadTask.
								btn_submit.setEnabled(false);
                                showProgress();
                            }
                        }).show();

            }
        });
        return bottomview;
    }

    /**
     * Attaches the title bar back action and the start button handler.
     */
    private void initListern()
    {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                goBack();
            }
        });
        btnStar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When GPS is off a settings prompt is shown, but the method does not return, so
                // the status handling below still runs in the same click regardless of the choice.
                if (!LocationUtil.isGpsEnabled(getContext()))
                {
                    MaterialDialog dialog = new MaterialDialog.Builder(ActivityTaskStartNew.this.getContext())
                                            .title("提示")
                                            .content("当前定位经度不够，需要开启高精度定位设置(如选择'忽略'可能无法正常巡查)")
                                            .negativeText("忽略")
                                            .positiveText("去设置")
                                            .callback(new MaterialDialog.ButtonCallback()
                                            {
                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    super.onPositive(dialog);
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    // Opens the system location settings;
                                                    // onActivityResult does not act on request code 0,
                                                    // and onResume refreshes the GPS indicator on
                                                    // return.
                                                    startActivityForResult(intent, 0);
                                                }

                                                @Override
                                                public void onNegative(MaterialDialog dialog) {
                                                    super.onNegative(dialog);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNeutral(MaterialDialog dialog) {
                                                    super.onNeutral(dialog);
                                                }
                                            })
                                            .build();
                    // The prompt can only be closed with one of its buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }

                if (!TextUtils.isEmpty(status))
                {
                    // A new order ("0") is started on the server by sending status "1"; the local
                    // status and track recording change only when the Tag_StartTask response
                    // arrives.
                    if (status.equals("0"))
                    {

                        RequestUpdateTask vo = new RequestUpdateTask();
                        vo.setApiKey(apiKey);
                        vo.setUserId(userId);
                        vo.setId(workOrderJson.getId());
                        vo.setStatus("1");
                        mHttpPresenter.GetInfo(ActivityTaskStartNew.this, vo,
                                "https://203.0.113.10:8082/xuncha/api/project/work/updateWorkOrder.do", HttpModelImpl.Post, Tag_StartTask);
                        showProgress();

                    }
                    // An order already in progress ("1") resumes locally with no request: track
                    // recording is turned on, and the service flag is set only if the service is
                    // already bound.
                    if (status.equals("1"))
                    {
                        canUploadWorkPath = true;
                        if (mapLocationService != null) {
                            mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
                        }
                        rl_Star.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Inflates the list header that shows the order name and date.
     */
    private LinearLayout inittopview()
    {
        LinearLayout topview = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_star_task_top, null);
        tv_title = (TextView)topview.findViewById(R.id.tv_title);
        tv_time = (TextView)topview.findViewById(R.id.tv_time);
        return topview;
    }

    /**
     * Looks up views from the activity layout; list header and footer views are bound separately
     * when they are inflated.
     */
    private void bindViews()
    {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout)findViewById(R.id.header_layout_leftview_container);
        mCv_map = (CardView)findViewById(R.id.cv_map);
        mMapView = (MapView)findViewById(R.id.map);
        rl_Star = (TransparentRelativeLayout) findViewById(R.id.rl_star);
        btnStar = (Button)findViewById(R.id.btn_star);
        lv_task_item = (ExpandableListView)findViewById(R.id.lv_task_item);
    }

    /**
     * Reads the launch extras and requests the full order by id; the rest of the UI waits for the
     * Tag_getWorkOrderById response.
     */
    private void initData()
    {
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_Apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            id = intent.getStringExtra(EXTRA_Id);
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_WorkOrder);

        }
        RequestGetTaskById vo = new RequestGetTaskById(apiKey, userId, id);
        mHttpPresenter.GetInfo(this, vo, "https://203.0.113.10:8082/xuncha/api/project/work/getWorkOrder.do", HttpModelImpl.Post, Tag_getWorkOrderById);
        // Dismissing the loading dialog clears this activity's pending requests, so cancelling it
        // drops the order fetch.
        showProgress(true, "正在加载...", new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                AsyncHttpNetCenter.getInstance().clearRequestQueue(ActivityTaskStartNew.this);
            }
        });
        // Created with the no-argument constructor, so it delivers on the looper of the thread
        // running initData; upload callbacks post here instead of touching views directly.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // arg2 holds the list position for both message kinds.
                int postion = msg.arg2;

                if (msg.what == Message_What_progress)
                {
                    // arg1 is a percentage; once it reaches 100 the row's progress is set back to
                    // 0.
                    int progress = msg.arg1;
                    listitemDataTaskStars.get(postion).setImageUploadProgress(progress);
                    if (progress >= 100) {
                        listitemDataTaskStars.get(postion).setImageUploadProgress(0);
                    }
                    if (commonAdapter != null && lv_task_item != null) {
                        // getChildAt(postion + 1) skips the header view that sits before the first
                        // row.
                        View childView = lv_task_item.getChildAt(postion + 1);
                        commonAdapter.getView(postion, childView, lv_task_item);
                    }
                }
                else if (msg.what == Message_What_success) {
                    String ossobj = msg.getData().getString(MessageBundle_ossobj);
                    ListitemDataTaskStar listitemDataTaskStar = (ListitemDataTaskStar)msg.getData().getSerializable(MessageBundle_Safety);
                    // The stored path is the uploaded object key with a leading "/".
                    imagePathCurrent = "/" + ossobj;
                    // Registers the uploaded image as a document of the row's safety item, giving
                    // the object key as its path and "jpeg" as its type.
                    RequestAddSafetyDoc vo = new RequestAddSafetyDoc(apiKey, userId, listitemDataTaskStar.getSafetyId(),
                                                     "https://files.example", "/" + ossobj,
                                                                                      "jpeg", "100", "");
                    // The tag carries the row position and path so the response can be matched to
                    // its row: position 4 and key "img/a.jpg" give
                    // "Tag_addSafetyDoc#4#/img/a.jpg", which getResult splits into those three
                    // fields.
                    mHttpPresenter.GetInfo(ActivityTaskStartNew.this, vo, "https://203.0.113.10:8082/xuncha/api/project/work/addSafetyDoc.do",
                                           HttpModelImpl.Post, Tag_addSafetyDoc + "#" + postion + "#" + imagePathCurrent);
                }
            }
        };
    }

    @Override
    public void getResult(String requestJson, String tag)
    {
        super.getResult(requestJson, tag);
        if (tag.equals(Tag_getWorkOrderById)) {
            hideProgress();
            // The order response carries the list of work bodies in its data field; a null list
            // leaves workBodies empty, but initdata still runs.
            WorkOrderRoot workOrderRoot = new Gson().fromJson(requestJson, WorkOrderRoot.class);
            if (workOrderRoot.getData() != null) {
                workBodies.addAll(workOrderRoot.getData());
            }
            initdata();

        } else {
            if (tag.contains("#")) {
                String[] tags = tag.split("#");
                if (tags[0].equals(Tag_addSafetyDoc)) {
                    // Builds the local document record from the path carried in the tag rather
                    // than from the response body.
                    WorkDoc workDoc = new WorkDoc();
                    workDoc.setHostPath("https://files.example");
                    workDoc.setPath(tags[2]);
                    workDoc.setType("jpeg");
                    // Only a non-empty position field is parsed; Integer.parseInt throws on a
                    // non-numeric value.
                    if (!TextUtils.isEmpty(tags[1])) {
                        int postion = Integer.parseInt(tags[1]);
                        listitemDataTaskStars.get(postion).getWorkDocs().add(workDoc);
                        if (commonAdapter != null && lv_task_item != null) {
                            View childView = lv_task_item.getChildAt(postion + 1);
                            commonAdapter.getView(postion, childView, lv_task_item);
                        }
                    }


                } else if (tags[0].equals(Tag_UpdateSafety)) {
                    // The success toast is shown before parsing, so it appears even if the data
                    // object cannot be read.
                    showToast("更新工单要素成功");
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(requestJson);
                        if (jsonObject != null) {
                            // getJSONObject throws JSONException when "data" is missing or not an
                            // object, which the catch below only logs.
                            JSONObject jobData = jsonObject.getJSONObject("data");
                            if (jobData != null) {
                                WorkSafety workSafety = gson.fromJson(jobData.toString(), WorkSafety.class);
                                if (workSafety != null) {
                                    if (!TextUtils.isEmpty(tags[1])) {
                                        int postion = Integer.parseInt(tags[1]);
                                        listitemDataTaskStars.get(postion).setWorkSafety(workSafety);
                                        if (commonAdapter != null && lv_task_item != null) {
                                            View childView = lv_task_item.getChildAt(postion + 1);
                                            commonAdapter.getView(postion, childView, lv_task_item);
                                        }
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (tags[0].equals(Tag_getWorkSafetyByBody)) {
                    // The data list becomes a dialog titled with tags[1]; tapping a row or its add
                    // button both open the upload screen for that safety item.
                    hideProgress();
                    WorkSafetyRoot workSafetyRoot = new Gson().fromJson(requestJson, WorkSafetyRoot.class);
                    if (workSafetyRoot != null) {
                        final List workSafetys = workSafetyRoot.getData();
                        if (workSafetys != null) {
                            new MaterialDialog.Builder(this)
                                    .title(tags[1])
                                    .adapter(new CommonAdapter(getContext(), R.layout.listitem_safetylist, workSafetys) {
                                        @Override
                                        public void convert(final ViewHolder holder, Object item) {
                                            holder.setText(R.id.tv_safetyname, ((WorkSafety) item).getSafetyName());
                                            holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ActivitySafetyUpload.startActivity(ActivityTaskStartNew.this,
                                                            ActivityTaskStartNew.this.apiKey, ActivityTaskStartNew.this.userId,
                                                            (WorkSafety) workSafetys.get(holder.getItemPosition()),
                                                            ActivityTaskStartNew.this.workOrderJson.getId());
                                                }
                                            });
                                        }
                                    }, new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            ActivitySafetyUpload.startActivity(ActivityTaskStartNew.this, apiKey, userId,
                                                    (WorkSafety) workSafetys.get(which), workOrderJson.getId());
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }
        }
        if (tag.equals(Tag_UploadPostion)) {
            // The position upload response is only printed to standard output.
            System.out.println("位置上传成功" + requestJson);
        }
        // A successful submit re-enables the button, stops the location service and closes the
        // screen.
        if (tag.equals(Tag_UploadTask)) {
             hideProgress();
             btn_submit.setEnabled(true);
             showToast("提交成功");
             stopService(new Intent(ActivityTaskStartNew.this, MapLocationService.class));
             finish();
        }
        // A successful start switches the local status to "1", turns on live track recording and
        // hides the start overlay.
        if (tag.equals(Tag_StartTask)) {
            hideProgress();
            status = "1";
            canUploadWorkPath = true;
            if (mapLocationService != null) {
                mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
            }
            rl_Star.setVisibility(View.GONE);
        }
    }

    @Override
    public void getError(int code, String errorMessage, String tag)
    {
        super.getError(code, errorMessage, tag);
        if (tag.equals(Tag_getWorkOrderById)) {
            hideProgress();
            showToast("加载异常,请返回重试");
        }
        if (tag.contains("#")) {
            String[] tags = tag.split("#");
            if (tags[0].equals(Tag_UpdateSafety))
            {
                // On a failed safety update the row is redrawn from the unchanged item data.
                if (!TextUtils.isEmpty(tags[1])) {
                    int postion = Integer.parseInt(tags[1]);
                    if (commonAdapter != null && lv_task_item != null) {
                        View childView = lv_task_item.getChildAt(postion + 1);
                        commonAdapter.getView(postion, childView, lv_task_item);
                    }
                }
            }else if (tags[0].equals(Tag_getWorkSafetyByBody)) {
                hideProgress();
                showToast(errorMessage);
            } else if (tags[0].equals(Tag_addSafetyDoc)) {
                showToast("图片上传失败,请重试");
            }
        }
        // Re-enables submit so the user can retry after a failure.
        if (tag.equals(Tag_UploadTask)) {
            hideProgress();
			btn_submit.setEnabled(true);
            showToast("提交失败,请重试");
        }
        if (tag.equals(Tag_StartTask)) {
            hideProgress();
            showToast("开启失败,请重试");
        }
    }

    /**
     * The polyline currently on the map for the work track; it is removed and replaced on every
     * redraw.
     */
    Polyline polyline;
    /**
     * 上传服务器的oss对象
     */
    private static final String MessageBundle_ossobj = "MessageBundle_ossobj";
    /**
     * Bundle key for the row object sent with a success message.
     */
    private static final String MessageBundle_Safety = "MessageBundle_Safety";
    /**
     * Message.what codes for the upload handler: progress updates and upload completion.
     */
    private static final int Message_What_progress = 0;
    private static final int Message_What_success = 1;
    Handler handler;
    /**
     * Starts an asynchronous OSS upload of a local file to bucketName under the key uploadObject,
     * using the client held by BaseApplication. Progress and success are passed to handler along
     * with the row position; a failure is only logged, so that row keeps its last progress value.
     */
    public void asyncPutObjectFromLocalFile(String bucketName, String uploadObject, String uploadFilePath, int postion, ListitemDataTaskStar listitemDataTaskStar)
    {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, uploadObject, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>()
        {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
            {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                Message msg = handler.obtainMessage();
                msg.what = Message_What_progress;
                // A percentage from the byte counts: 512 of 2048 bytes gives 0.25, so arg1 becomes
                // 25. If totalSize is 0, the double division gives NaN or Infinity, which the int
                // cast turns into 0 or Integer.MAX_VALUE.
                double progress = currentSize * 1.0d / totalSize;
                msg.arg1 = (int)(progress * 100);
                msg.arg2 = postion;
                handler.sendMessage(msg);
            }
        });
        ((BaseApplication)getApplication()).oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                // The success message carries the object key and the row object, which becomes the
                // add-document request in handleMessage.
                bundle.putString(MessageBundle_ossobj, uploadObject);
                bundle.putSerializable(MessageBundle_Safety, listitemDataTaskStar);
                msg.setData(bundle);
                msg.what = Message_What_success;
                msg.arg2 = postion;
                handler.sendMessage(msg);

            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Last uploaded object path with its leading "/", kept from the most recent success message.
     */
    private String imagePathCurrent = "";
    private List<Map<String, Object>> localFilesUpload2Oss = new ArrayList<>();
    private List<Map<String, Object>> utlUpload2Background = new ArrayList<>();

    private int positionCurrent = 0;

    /**
     * Every fix recorded after start is appended here as well as to polylineOptions.
     */
    List<LatLng> latLngsWork = new ArrayList<>();
    List<LatLng> latLngsPlan = new ArrayList<>();
    /**
     * One point list per ';'-separated segment of the order's work path; latLngsPlans holds the
     * same for the plan path.
     */
    List<List<LatLng>> latLngsWorks = new ArrayList<>();
    List<List<LatLng>> latLngsPlans = new ArrayList<>();
    List<String> inputRemarks = new ArrayList<>();
    /**
     * Gates live track drawing in the location listener; set to true on a successful start or on
     * resume of an order in progress.
     */
    boolean canUploadWorkPath = false;
    //获取具巡查范围的所有锚点
    List<LatLng> latLngsOfBunds = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PressionManager.REQUEST_CAMERA:
            {
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(80);
                boolean isShowCamera = false;
                // An interrupted permission dialog delivers empty results, which this length check
                // treats as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权
                    isShowCamera = true;
                }

                //打开图片选择
                new PickConfig.Builder(ActivityTaskStartNew.this)
                        .isNeedCrop(false)
                        .toolbarColor(getResources().getColor(R.color.main_blue))
                        .statusBarColor(getResources().getColor(R.color.main_blue))
                        .isNeedCamera(isShowCamera)
                        .isNeedCompress(false)
                        .setUCropOptions(options)
                        .setSelectedList((List<String>)null)
                        .maxPickSize(9)
                        .spanCount(3)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                        .build();
                break;
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * 初始化AMap对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView is used right after super.onCreate, so the base class must have bound the views
        // by then; MapView needs this lifecycle call before it can be used.
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map object is fetched only once; setUpMap relies on aMap being set here before the
        // order response arrives.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
    }

    private List<LatLng> latLngsUpload = new ArrayList<>();
    /**
     * 设置一些amap的属性
     */
    ImageButton imageButton;
    /**
     * Builds the map overlay (GPS status and resize button), connects the location source to
     * MapLocationService, and draws the plan and work routes parsed from the order. It finishes by
     * fitting the camera to every known route point.
     */
    private void setUpMap() {
        //申请权限
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            // The permission request is not waited for; setup continues whether or not it is
            // granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    WRITE_COARSE_LOCATION_REQUEST_CODE);
        }
        // A padded full-size layer laid over the map to hold the GPS status badge and the resize
        // button.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(paramas);
        relativeLayout.setPadding(PixelUtil.dp2px(5f), PixelUtil.dp2px(5f), PixelUtil.dp2px(5f), PixelUtil.dp2px(5f));
        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.gps_status, null);
        iv_gps_status = (ImageView)layout.findViewById(R.id.iv_gps_status);
        tv_gps_status = (TextView)layout.findViewById(R.id.tv_gps_status);
        FrameLayout.LayoutParams paramas2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(paramas2);
        if (LocationUtil.isGpsEnabled(this)) {
            iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
            tv_gps_status.setText("正在搜索gps信号");
        }
        if (layout != null) {
            relativeLayout.addView(layout);
        }
        imageButton = new ImageButton(this);
        RelativeLayout.LayoutParams paramas3 = new RelativeLayout.LayoutParams(PixelUtil.dp2px(40f), PixelUtil.dp2px(40f));
        imageButton.setBackgroundResource(R.drawable.lq_bg_map_cover);
        imageButton.setLayoutParams(paramas3);
        imageButton.setImageResource(R.drawable.lq_expand);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The rule is added to the same params object already set on the button, so it still takes
        // effect and keeps the button at the bottom.
        paramas3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMapViewHeigth(mMapView);
            }
        });

        // The overlay becomes a child view of the MapView itself.
        mMapView.addView(relativeLayout);
        // The map calls activate when location display is enabled; that is where the service is
        // started and bound.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener)
            {
                // The listener is stored before the service is bound, so it is set before any fix
                // can arrive through onServiceConnected.
                mListener = onLocationChangedListener;
                //开启service
                MapLocationService.startService(ActivityTaskStartNew.this, workOrderJson, apiKey, userId);
                Intent intent = new Intent("com.melsafen.skxcpt.PatrolingLocationService");
                intent.setClass(ActivityTaskStartNew.this, MapLocationService.class);
                serviceConnection = new ServiceConnection()
                {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service)
                    {
                        // The start button is enabled once the service is connected.
                        btnStar.setEnabled(true);
                        MapLocationService.MsgBinder binder = (MapLocationService.MsgBinder) service;
                        mapLocationService = binder.getService();
                        if (mapLocationService != null) {
                            mapLocationService.setOnLocationChangedListener(new MapLocationService.OnLocationChangedListener()
                            {
                                @Override
                                public void OnLocationChanged(AMapLocation location)
                                {
                                    if (location != null)
                                    {
                                        // Only successful fixes are used; failed ones leave the
                                        // indicator and tracks unchanged.
                                        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
                                        {
                                            int gpsStatus = location.getGpsAccuracyStatus();
                                            // Unknown and bad accuracy both show the weak icon;
                                            // any other accuracy value leaves the indicator as it
                                            // was.
                                            switch (gpsStatus) {
                                                case AMapLocation.GPS_ACCURACY_UNKNOWN:
                                                    iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
                                                    tv_gps_status.setText("gps信号弱");
                                                    break;
                                                case AMapLocation.GPS_ACCURACY_BAD:
                                                    iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
                                                    tv_gps_status.setText("gps信号弱");
                                                    break;
                                                case AMapLocation.GPS_ACCURACY_GOOD:
                                                    iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect);
                                                    tv_gps_status.setText("gps信号强");
                                                    break;
                                            }
                                            // Forwards the fix to the map so its own location
                                            // marker moves.
                                            mListener.onLocationChanged(location);
                                            // The first fix is added to latLngsOfBunds, which
                                            // already holds the plan and work points, so the
                                            // camera is fitted around both the routes and the
                                            // user, with 150 pixels of padding, once there are at
                                            // least two points.
                                            if (isFirstLocationChanged)
                                            {
                                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                                latLngsOfBunds.add(latLng);
                                                if (latLngsOfBunds.size() >= 2)
                                                {
                                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                    for (LatLng latLng2 : latLngsOfBunds)
                                                    {
                                                        builder.include(latLng2);
                                                    }
                                                    LatLngBounds latLngBounds = builder.build();
                                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));
                                                }
                                                isFirstLocationChanged = false;
                                            }
                                            // polylineOptions last held the final historical work
                                            // segment, so live points extend that segment; the old
                                            // polyline is removed before the new one is added so
                                            // that only one copy is drawn.
                                            if (canUploadWorkPath)
                                            {
                                                LatLng latLng2 = new LatLng(location.getLatitude(), location.getLongitude());
                                                latLngsWork.add(latLng2);
                                                polylineOptions.add(latLng2);
                                                if (polyline != null) {
                                                    polyline.remove();
                                                }
                                                polyline = aMap.addPolyline(polylineOptions);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name)
                    {

                    }
                };
                // BIND_AUTO_CREATE binds to the service that startService has already started.
                bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            }





            @Override
            public void deactivate() {

            }
        });// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 标准地图模式
        // The initial zoom of 17 is overridden below whenever at least two route points are known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setMyLocationEnabled(true);// 显示定位层
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 此方法修改定位类型

        //计划轨迹
        if (workOrderJson != null) {
            String path = workOrderJson.getPlanPath();
            if (!TextUtils.isEmpty(path)) {
                String latlngsPlansStr[] = path.split(";");
                for (String latlngsStr: latlngsPlansStr) {
                    List<LatLng> latLngs = new ArrayList<>();
                    String latlngTrack[] = latlngsStr.split("@");
                    // A segment with no '@' or nothing after it still adds an empty list below.
                    if (latlngTrack.length > 1 && !TextUtils.isEmpty(latlngTrack[1])) {
                        String latlngs[] = latlngTrack[1].split(",");
                        for (String latlngString: latlngs) {
                            String latlng[] = latlngString.split(" ");
                            if (latlng != null && latlng.length >= 2) {
                                try {
                                    // The first number is taken as latitude and the second as
                                    // longitude.
                                    LatLng latLng = new LatLng(Double.valueOf(latlng[0]), Double.valueOf(latlng[1]));
                                    latLngs.add(latLng);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (latLngs != null) {
                        latLngsPlans.add(latLngs);
                    }
                }
            }

            //已巡查轨迹
            path = workOrderJson.getWorkPath();
            // The work path uses the same ';' and ',' separators as the plan path but has no '@'
            // prefix, for example "30.1 120.2,30.3 120.4".
            if (!TextUtils.isEmpty(path)) {
                String latlngsPlansStr[] = path.split(";");
                for (String latlngsStr: latlngsPlansStr) {
                    List<LatLng> latLngs = new ArrayList<>();
                    String latlngs[] = latlngsStr.split(",");
                    for (String latlngString : latlngs) {
                        String latlng[] = latlngString.split(" ");
                        if (latlng != null && latlng.length >= 2) {
                            try {
                                LatLng latLng = new LatLng(Double.valueOf(latlng[0]), Double.valueOf(latlng[1]));
                                latLngs.add(latLng);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (latLngs != null) {
                        latLngsWorks.add(latLngs);
                    }
                }
            }
        }
        //计划轨迹绘制
        for (List<LatLng> latLngs: latLngsPlans) {
            // Each plan segment is drawn in green with a start marker on its first point, plus an
            // end marker on its last point when it has at least two.
            polylineOptions_plan = new PolylineOptions().addAll(latLngs).color(Color.GREEN).useGradient(true).width(10);
            aMap.addPolyline(polylineOptions_plan);
            if (latLngs != null) {
                if (latLngs.size() >= 1)
                {
                    aMap.addMarker(new MarkerOptions().position(latLngs.get(0))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.start))
                            .anchor(0.5f, 1));
                }
                if (latLngs.size() >= 2)
                {
                    aMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.end))
                            .anchor(0.5f, 1));
                }
            }
        }
        //实时巡查的轨迹添加
        for (List<LatLng> latLngs: latLngsWorks) {
            // Each work segment replaces the previous polyline, so only the last segment stays
            // drawn as a line, while every segment keeps a marker on its first point.
            polylineOptions = new PolylineOptions().addAll(latLngs).color(Color.BLUE).useGradient(true).width(10);
            if (polyline != null) {
                polyline.remove();
            }
            polyline = aMap.addPolyline(polylineOptions);
            if (latLngs != null) {
                if (latLngs.size() >= 1)
                {
                    aMap.addMarker(new MarkerOptions().position(latLngs.get(0))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.man))
                            .anchor(0.5f, 1));
                }
            }
        }
        //收集计划轨迹和已巡查轨迹的所有点, 用于确定地图显示范围
        for (List<LatLng> latLngs: latLngsPlans) {
            // Gathers every plan and work point so that one bounds fit covers both route sets.
            for (LatLng latLng: latLngs)
            {
                latLngsOfBunds.add(latLng);
            }
        }
        for (List<LatLng> latLngs: latLngsWorks) {
            for (LatLng latLng: latLngs)
            {
                latLngsOfBunds.add(latLng);
            }
        }
        // At least two points are needed to form bounds; with fewer, the camera stays at the
        // default zoom.
        if (latLngsOfBunds.size() >= 2)
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng: latLngsOfBunds)
            {
                builder.include(latLng);
            }
            LatLngBounds latLngBounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));
        }
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    // 在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
    @Override
    protected void onResume() {
        // MapView needs its lifecycle forwarded; the GPS indicator is reset here so that switching
        // GPS in system settings is shown on return.
        super.onResume();
        mMapView.onResume();
        setGpsStatus(LocationUtil.isGpsEnabled(this));
    }

    /**
     * Resets the indicator to searching or off; both views are null until setUpMap builds the
     * overlay, which the null checks cover.
     */
    private void setGpsStatus(boolean isGpsEnable)
    {
        if (iv_gps_status != null) {
            if (isGpsEnable) {
                iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
            } else {
                iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_disconnect);
            }
        }
        if (tv_gps_status != null) {
            if (isGpsEnable) {
                tv_gps_status.setText("正在搜索gps信号");
            } else {
                tv_gps_status.setText("gps已关闭");
            }
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to MapView, which needs its lifecycle methods called.
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapView save its own state along with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Only the binding is released here; the started service keeps running unless it was
        // stopped earlier.
        super.onDestroy();
        mMapView.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Set in LocationSource.activate and used for every fix to update the map's location layer.
     */
    private LocationSource.OnLocationChangedListener mListener;
    PolylineOptions polylineOptions_plan;

    /**
     * Accumulates the live track points; setUpMap reassigns it to the last historical work
     * segment.
     */
    PolylineOptions polylineOptions = new PolylineOptions();

    /**
     * Flips mapviewLarge and animates the given view's height between 200dp and 500dp over 10 ms,
     * always starting from the preset value rather than the current height, then swaps the button
     * icon to expand or reduce to match.
     */
    private void changeMapViewHeigth(final View view)
    {
        mapviewLarge = !mapviewLarge;
        final ValueAnimator valueAnimator;
        if (mapviewLarge) {
             valueAnimator = ValueAnimator.ofInt(PixelUtil.dp2px(200f), PixelUtil.dp2px(500f));
        }else {
             valueAnimator = ValueAnimator.ofInt(PixelUtil.dp2px(500f), PixelUtil.dp2px(200f));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) (valueAnimator.getAnimatedValue());
                view.getLayoutParams().height = height;
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(10L);
        valueAnimator.start();
        if (mapviewLarge) {
            if (imageButton != null) {
                imageButton.setImageResource(R.drawable.lq_reduce);
            }
        } else {
            if (imageButton != null) {
                imageButton.setImageResource(R.drawable.lq_expand);
            }
        }
    }

    /**
     * Launches this screen with the order, API key, user id and order id as extras; the id is what
     * initData uses to fetch the full order.
     */
    public static void openActivity(Context context, WorkOrderJson workOrderJson,
                                                   String apikey, String userId, String id) {
        Intent intent = new Intent(context, ActivityTaskStartNew.class);
        intent.putExtra(EXTRA_WorkOrder, workOrderJson);
        intent.putExtra(EXTRA_Apikey, apikey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_Id, id);
        context.startActivity(intent);
    }
}
