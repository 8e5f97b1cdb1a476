/*
 * Runs one patrol of a work order: it loads the order's details, shows its inspection items as an
 * expandable tree, draws the planned route and the recorded track on an AMap map, and records new
 * positions while a patrol is active. Two position feeds run side by side: a bound
 * PatrolingLocationService supplies AMap fixes that move the map's location dot and extend the
 * blue track, while the phone's LocationManager GPS feeds uploadgps, which saves each kept point
 * through mFinalDb and queues it in a SharedPreferences file for the order. The status extra
 * drives the flow: "0" starts the order on the server, "1" resumes recording, and "2" shows the
 * archived result read-only. Submitting saves the remarks, ends the order, then uploads the queued
 * points in batches of 100, each request sent after the previous one succeeds, before the screen
 * closes. The flags canUploadWorkPath, isFirstLocationChanged and uploadPathNow are shared between
 * these callbacks and decide which steps run.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling.AddSelfWorkTaskProjectRequest;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling.GetNearRiverListRequest;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling.GetWorkOrderDetailRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverResult;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderWorkIndexListJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.entity.request.EndWorkOrderRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.entity.request.SaveWorkOrderDetailRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.entity.request.StartWorkOrderRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.PatrolingUploadWorkIndexActivity;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationContract;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationPresenter;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPoint;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingSaveWorkPathRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.Type;
import com.melsafen.skxcpt.utils.LocationUtil;
import com.melsafen.skxcpt.utils.PermissionUtils;
import com.melsafen.skxcpt.utils.PixelUtil;
import com.melsafen.skxcpt.view.TransparentRelativeLayout;
import com.yalantis.ucrop.UCrop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Acts as the view for two presenters: PatrolingContract handles work-order requests (detail,
 * start, save, end, nearby rivers) and PatrolingLocationContract handles track uploads; their
 * success callbacks below are where each step of the patrol continues.
 */
public class PatrolingActivity extends BaseActivity implements PatrolingContract.View
                                                                    , PatrolingLocationContract.View{

    /**
     * Intent extra keys; both launcher methods below write all five, and initIntent reads them
     * back, so a key renamed here must be renamed in one place only.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_status = "EXTRA_status";
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    /**
     * Result code handed back to the caller when the order changed here (started, or saved and
     * submitted); it is set only when isShouldBackRefresh is true or after a successful save.
     */
    public static final int RESULT_startWorkOrder = 1;
    /**
     * Request code passed to PatrolingUploadWorkIndexActivity when a leaf inspection item is
     * tapped; onActivityResult does nothing beyond the superclass call with it.
     */
    public static final int REQUEST_AddDoc = 909;

    //顶部标题栏
    private TitleBar titleBar;
    TextView tv_title;
    TextView tv_time;

    //中位列表布局
    LinearLayout header_layout_leftview_container;
    private CardView cvMap;
    private RecyclerView xRecyclerView;

    //底部布局
    TextView et_remarks;
    TextView tv_beizhu;
    Button btn_submit;
    private TransparentRelativeLayout rl_Star;
    private Button btnStar;

    /**
     * Both presenters are created in initPresenter and receive this activity as their view, so
     * their callbacks land in the methods of this class.
     */
    PatrolingContract.Presenter presenter;
    PatrolingLocationContract.Presenter locationPresenter;
    //树形列表的一个对象
    TreeViewAdapter treeViewAdapter;

    //用来保存所有节点
    List<TreeNode> treeNodes;

    /**
     * Identity of the caller and the order, filled from the intent; they are copied into every
     * request and into the preference file, so they must be set before any button or location
     * callback fires.
     */
    String apiKey = "";
    String userId = "";
    String workId = "";
    String status = "";
    /**
     * Deserialized order passed by the caller; initIntent dereferences it right away for the
     * preference file name, so a launch without it fails at once.
     */
    WorkOrderJson workOrderJson = null;

    /**
     * Start time of the detail request, used only to log how long the request took in
     * getWorkOrderDetailJsonSuccess.
     */
    Calendar calendar_prrvious;

    private MapView mMapView;

    private AMap aMap;

    //gps状态的ImageView
    ImageView iv_gps_status;
    //gps状态后面跟着的文字
    TextView tv_gps_status;

    ImageButton imageButton;

    //是否在上传定位点
    private boolean uploadPathNow = false;

    /**
     * Preference file holding the queued track: "nowCount" is the number of entries and "key1"
     * through "keyN" each hold a JSON array of points, written by uploadgps and read back on load
     * and on submit.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Plays the start and continue sounds; sound ids are passed to play() in the start button
     * handler.
     */
    private SoundPool soundPool;

    //保存巡查路线
    List<PatrolingPoint> patrolingPoints_true = null;

    //地图定位回调
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Task and project ids of the loaded order; a null projectId makes the first phone GPS fix
     * look up nearby rivers, and taskId is sent when one of them is chosen.
     */
    Integer taskId = null;
    Integer projectId = null;

    GetWorkOrderDetailRequest getWorkOrderDetailRequest;
    GetNearRiverListRequest getNearRiverListRequest;

    //备注输入框
    FragmentTransaction transaction;
    InputTaskMark mInputTaskMark = null;

    //附近河流项目Id
    private Integer[] projectIds = null;

    //是否应该改变WorkIndex的进度，如果有更改，在onBackPressed的时候要setResult
    boolean isShouldBackRefresh = false;
    /**
     * Set when the server confirms the start of the order, so the very next recorded point is
     * uploaded at once instead of being queued; uploadgps clears it after that one upload.
     */
    boolean isFirstStart = false;

    /**
     * Shared parser for the stored JSON arrays read from the preference file.
     */
    JsonParser parser = new JsonParser();

    //存放地图显示路线的bounds
    List<LatLng> latLngsOfBunds = new ArrayList<>();

    //保存当前gps收到的最新点
    public Location now_location = null;

    //是否还未执行过附近河流的查询
    boolean isFirstGetNearRiver = true;

    //绑定服务，连接服务保存的一个变量
    ServiceConnection serviceConnection;

    //是否第一次定到位置,定到位置的话将carma移到到该位置
    boolean isFirstLocationChanged = true;

    //是否开始记录巡查轨迹
    boolean canUploadWorkPath = false;

    /**
     * Tracks whether the map is shown full height; changeMapViewHeigth flips it and picks the
     * animation direction from it.
     */
    boolean mapviewLarge = false;
    /**
     * Pixel heights cached on the first resize; -1 means not yet measured.
     */
    int statusBar_height = -1;
    int title_bar_height = -1;

    /**
     * Service instance obtained when the bind succeeds; it stays null until then, which is why
     * every use checks for null.
     */
    PatrolingLocationService mapLocationService;

    /**
     * Pattern for the time text of points recorded from the service feed; the same pattern is used
     * to parse those times back when checking for a break.
     */
    String simpleDateFormat_str = "yyyy-MM-dd HH:mm:ss";

    UCrop.Options options = new UCrop.Options();

    /**
     * 启动该Activity
     */
    public static void startActivity(Context context, int requestCode, String ak, String uId, String wId, WorkOrderJson json, String status){
        // The cast to Activity requires the context to be an Activity, since
        // startActivityForResult exists only there.
        Intent intent = new Intent(context, PatrolingActivity.class);
        intent.putExtra(EXTRA_apikey, ak);
        intent.putExtra(EXTRA_userId, uId);
        intent.putExtra(EXTRA_workId, wId);
        intent.putExtra(EXTRA_status, status);
        intent.putExtra(EXTRA_workOrderJson, json);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * fragment中启动该Activity
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String ak, String uId, String wId, WorkOrderJson json, String status){
        // Same extras as startActivity, but launched from the fragment so the result is delivered
        // to that fragment.
        Intent intent = new Intent(fragment.getContext(), PatrolingActivity.class);
        intent.putExtra(EXTRA_apikey, ak);
        intent.putExtra(EXTRA_userId, uId);
        intent.putExtra(EXTRA_workId, wId);
        intent.putExtra(EXTRA_status, status);
        intent.putExtra(EXTRA_workOrderJson, json);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_patroling);
    }

    @Override
    public void initPresenter() {
        // Presenters are built here so they exist before initView runs initData, which uses
        // presenter straight away.
        presenter = new PatrolingPresenter(this, this);
        locationPresenter = new PatrolingLocationPresenter(this,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sounds and the map are set up after the superclass call; the map must be created with
        // the saved state before initMap asks it for the AMap object.
        super.onCreate(savedInstanceState);
        // 初始化SoundPool
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

        // Two sounds are loaded into a pool of at most two streams; the start button later plays
        // one of them by id.
        soundPool.load(this, R.raw.continue1, 1);
        soundPool.load(this, R.raw.start, 1);

        // 初始化地图
        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand; this onCreate call is matched by
        // onResume, onPause, onSaveInstanceState and onDestroy further down.
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout)findViewById(R.id.header_layout_leftview_container);
        cvMap = (CardView)findViewById(R.id.cv_map);
        xRecyclerView = (RecyclerView)findViewById(R.id.xRecyclerView);
        rl_Star = (TransparentRelativeLayout) findViewById(R.id.rl_star);
        btnStar = (Button)findViewById(R.id.btn_star);
        btn_submit = (Button)findViewById(R.id.btn_submit);

        // The custom left view replaces the default back area; its container gets a click listener
        // in initListern that routes to goBack.
        titleBar.setLeftView(initleftview());

        ImageView help = new ImageView(this);
        help.setBackgroundResource(R.mipmap.btn_help_bg);
        help.setLayoutParams(new LinearLayout.LayoutParams(PixelUtil.dp2px(20, this), PixelUtil.dp2px(20, this)));
        titleBar.setRightView(help);

        // The help icon is added to the title bar but hidden right away.
        help.setVisibility(View.GONE);

        // If GPS is off, a non-dismissable dialog offers to open the system location settings;
        // choosing to ignore just closes it and the screen keeps loading.
        if(!LocationUtil.isGpsEnabled(getContext())){
            MaterialDialog dialog = new MaterialDialog.Builder(getContext()).title("提示")
                    .content("当前定位经度不够，需要开启高精度定位设置(如选择'忽略'可能无法正常巡查)").negativeText("忽略").positiveText("去设置").positiveColor(Color.RED).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            //跳转到该界面
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen is started with request code 0; when the user
                            // returns, onResume refreshes the GPS indicator from the current
                            // setting.
                            startActivityForResult(intent,0);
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
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // Order matters: the intent must be parsed before initData builds its request from apiKey,
        // userId and workId, and before any status checks.
        initIntent();

        initTreeList();
        initListern();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData(){

        // Loads the order; the result arrives in getWorkOrderDetailJsonSuccess, which fills the
        // title, tree, remarks and map.
        getWorkOrderDetailRequest = new GetWorkOrderDetailRequest(apiKey,userId,workId);
        presenter.getWorkOrderDetailJson(getWorkOrderDetailRequest);

        // The start time is taken only once, so a later reload would still measure from the first
        // request.
        if(calendar_prrvious == null){
            calendar_prrvious = Calendar.getInstance();
        }
        // Start bar visibility by status: shown for "0" and "1" (with the button text changed for
        // "1"), hidden for "2" and any other value; getWorkOrderDetailJsonSuccess repeats the same
        // choice.
        if(!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                //未巡查
                rl_Star.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {
                //未完成
                rl_Star.setVisibility(View.VISIBLE);
                btnStar.setText("继续巡河");

            } else if (status.equals("2")) {
                //已存档
                rl_Star.setVisibility(View.GONE);
            } else {
                //其他状态
                rl_Star.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 解析传入的intent
     */
    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null){
            // Each value may be null if the caller omitted it; only status gets a fallback.
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workId = intent.getStringExtra(EXTRA_workId);
            status = intent.getStringExtra(EXTRA_status);
            // An order that came without a status is one not yet patrolled: the lists show it as 待巡河.
            if(TextUtils.isEmpty(status)){
                status = "0";
            }
            // The preferences file is named from the order's work date and workId, for example
            // "2020-01-01_15" for work date "2020-01-01" and id "15", so points queued for one
            // order never mix with another.
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);

            // Identity values are also written to the file, next to the queued points.
            sp = getSharedPreferences(workOrderJson.getWorkDate()+"_"+workId,MODE_PRIVATE);
            editor = sp.edit();
            editor.putString("userId", userId);
            editor.putString("apiKey", apiKey);
            editor.putString("workId", workId);
            editor.commit();

        }
    }

    private void initTreeList() {
        // The list starts empty; nodes are added once the order detail arrives.
        treeNodes = new ArrayList<>();

    }

    private void initListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While queued points are uploading after submit, both the title-bar back area and
                // the system back key are ignored.
                if(!uploadPathNow){
                    goBack();
                }
            }
        });

        btnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" means the order has not started: GPS listening begins, the server is
                // asked to start the order, and recording only turns on in startWorkOrderSuccess
                // once the server replies.
                if(status.equals("0")){
                    initPhoneGps();
                    StartWorkOrderRequest startWorkOrderRequest = new StartWorkOrderRequest(userId, apiKey, workId);
                    presenter.startWorkOrder(startWorkOrderRequest);

                    // Status "1" resumes a started order, so recording turns on immediately with
                    // no server call and the start bar is hidden here rather than in a callback.
                    soundPool.play(2, 1, 1, 0, 0, 1);
                }else if(status.equals("1")){
                    initPhoneGps();
                    // The flag is read both here in the activity (phone GPS and service callback)
                    // and inside the service, so both copies are set.
                    canUploadWorkPath = true;
                    if(mapLocationService != null){
                        mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
                    }
                    soundPool.play(1, 1, 1, 0, 0, 1);

                    rl_Star.setVisibility(View.GONE);
                }
                // The submit button appears for either status once the start button is pressed.
                btn_submit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling is blocked the same way as the title-bar back area while uploadPathNow is
        // true.
        if(!uploadPathNow){
            goBack();
        }
    }

    private void goBack() {
        // If the remarks editor fragment is open, back closes it and copies its text into the
        // remarks field instead of leaving the screen.
        if (mInputTaskMark == null) {
            getBackByDialog();
        } else{
            if(mInputTaskMark.isAdded()){
                // 软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the focused view before the fragment goes away.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                et_remarks.setText(mInputTaskMark.getMark());
                mInputTaskMark.dismiss();
            }else{
                getBackByDialog();
            }
        }
    }

    /**
     * 询问用户是否返回
     */
    private void getBackByDialog() {
        // Only an order in progress (status "1") asks for confirmation; in every case leaving
        // stops the location service and returns RESULT_startWorkOrder if the order changed.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                //提示
                new MaterialDialog.Builder(this).title("提醒").content("您还没提交工单,确定要返回吗?\n返回将暂停巡河,您可以下次再继续巡河").negativeText("继续巡河").positiveText("确定返回").positiveColor(Color.RED).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(final MaterialDialog dialog) {
                                super.onPositive(dialog);
                                //停止定位服务
                                stopService(new Intent(PatrolingActivity.this, PatrolingLocationService.class));

                                // The result is set only if the order was started or saved during
                                // this visit, so the caller can tell whether to refresh.
                                if (isShouldBackRefresh) {
                                    setResult(RESULT_startWorkOrder);
                                }
                                finish();
                            }
                        })
                        .show();
            } else{
                stopService(new Intent(this, PatrolingLocationService.class));

                if (isShouldBackRefresh) {
                    setResult(RESULT_startWorkOrder);
                }
                finish();
            }
        } else{
            stopService(new Intent(this, PatrolingLocationService.class));

            if (isShouldBackRefresh) {
                setResult(RESULT_startWorkOrder);
            }
            finish();
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void getWorkOrderDetailJsonSuccess(WorkOrderDetailJson json) {

        // Logs the detail request time measured from calendar_prrvious.
        Calendar curcalendar = Calendar.getInstance();

        Log.i("时间", "---请求工单详情耗时:" + (curcalendar.getTimeInMillis() - calendar_prrvious.getTimeInMillis()) + "ms");

        // json is dereferenced here, ahead of the null check below.
        taskId = json.getTaskId();
        projectId = json.getProjectId();

        if (json != null) {
            String unitName = json.getName();
            if (unitName != null) {
                titleBar.setTitle(unitName);
            }

            // Same visibility choice as initData, applied again once the order is loaded.
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("0")) {
                    //未巡查
                    rl_Star.setVisibility(View.VISIBLE);
                } else if (status.equals("1")) {
                    //未完成
                    rl_Star.setVisibility(View.VISIBLE);
                    btnStar.setText("继续巡河");

                } else if (status.equals("2")) {
                    //已存档
                    rl_Star.setVisibility(View.GONE);
                }
            }

            // Views for the title and remarks are looked up only now, so tv_title, tv_time and
            // et_remarks are null before the first detail response.
            inittopview();

            initbottomview(json);

            //填顶view
            if (json != null) {
                // The time text joins start and end with a dash, for example "08:00-10:00"; the
                // string is never null, so the check below always passes.
                String unitName2 = json.getName();
                String date = json.getPlanStartTime() + "-" + json.getPlanEndTime();
                String remark = json.getRemarks();
                if (unitName2 != null) {
                    tv_title.setText(unitName2);
                }
                if (date != null) {
                    tv_time.setText(date);
                }
            }

            //设置树形列表
            List<WorkOrderWorkIndexListJson> list = json.getWorkIndexList();

            //构建树形列表的集合
            if (list != null && list.size() > 0) {
                // Each top-level index becomes a root node; getTreeNode builds its whole subtree.
                for (int i = 0; i < list.size(); i++) {
                    TreeNode treeTree = getTreeNode(list.get(i));
                    treeNodes.add(treeTree);
                }

                //设置布局管理器
                xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                // Two binders cover the two node kinds: TreeChild leaves and TreeParent groups.
                treeViewAdapter = new TreeViewAdapter(treeNodes, Arrays
                        .<TreeViewBinder>asList(new TreeChildNodeBinder(), new TreeParentNodeBinder()));
                treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {

                    @Override
                    public void onToggle(boolean expand, RecyclerView.ViewHolder viewHolder) {

                        // Rotates the arrow by +90 degrees on expand and -90 on collapse, so it
                        // returns to its start after an open-and-close pair.
                        TreeParentNodeBinder.ViewHolder parentHolder = (TreeParentNodeBinder.ViewHolder) viewHolder;
                        ImageView ivArrow = parentHolder.getIvArrow();
                        int rotateDegree = expand ? 90 : -90;
                        ivArrow.animate().rotationBy(rotateDegree).start();
                    }

                    @Override
                    public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                        // Group nodes only animate their arrow; leaf nodes open the upload screen
                        // for that inspection item.
                        if (!node.isLeaf()) {
                            onToggle(!node.isExpand(), holder);
                        } else {
                            TreeChild treeChild = (TreeChild) node.getContent();
                            if (treeChild != null) {
                                WorkOrderWorkIndexListJson workOrderWorkIndexListJson = treeChild.workOrderWorkIndexListJson;
                                if (workOrderWorkIndexListJson != null) {
                                    // Coordinates come from the last phone GPS fix; before any fix
                                    // both are passed as empty strings.
                                    String longitude = "";
                                    String latitude = "";
                                    if (now_location != null) {
                                        longitude = String.valueOf(now_location.getLongitude());
                                        latitude = String.valueOf(now_location.getLatitude());
                                        PatrolingUploadWorkIndexActivity.startActivity(getContext(), REQUEST_AddDoc, apiKey, userId, workId, workOrderWorkIndexListJson.getId(), workOrderWorkIndexListJson.getIndexName(), status, longitude, latitude);
                                    } else {
                                        PatrolingUploadWorkIndexActivity.startActivity(getContext(), REQUEST_AddDoc, apiKey, userId, workId, workOrderWorkIndexListJson.getId(), workOrderWorkIndexListJson.getIndexName(), status, longitude, latitude);
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
                //设置Adapter
                xRecyclerView.setAdapter(treeViewAdapter);
            }

            List<LatLng> planLatLngs = null;
            String planPath = json.getPlanPath();
            if(!TextUtils.isEmpty(planPath)){
                planLatLngs = new ArrayList<>();
                // Without an "@" the list stays empty, and a part after "@" that holds no comma
                // adds no points.
                if(planPath.contains("@")){
                    String[] segments = planPath.split("@");
                    String path = segments[segments.length - 1];
                    if(path.contains(",")){
                        String[] pairs = path.split(",");
                        for(int i = 0;i < pairs.length;i ++){
                            String xy = pairs[i];
                            // Pairs without a space are skipped, and a pair that fails to parse is
                            // logged and skipped, so one bad pair does not drop the rest.
                            if(!xy.contains(" "))
                                continue;
                            String[] coords = xy.split(" ");
                            if(coords.length >= 2) {
                                try {
                                    planLatLngs.add(new LatLng(Double.valueOf(coords[0]), Double.valueOf(coords[1])));
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // The server track is used when it has at least two points; otherwise the track is
            // rebuilt from the points queued locally for this order.
            if(json.getTotalPath() != null && json.getTotalPath().size() > 1) {
                patrolingPoints_true = json.getTotalPath();
            }else{
                // Queued entries run from "key1" to "key" + nowCount; nowCount 0 leaves the
                // rebuilt track empty.
                int nowCount = sp.getInt("nowCount", 0);
                Gson gson = new Gson();

                patrolingPoints_true = new ArrayList<>();

                //由于没有及时上传到服务，保存的本地点位转换
                CoordinateConverter converter = new CoordinateConverter(this);
                // Queued points hold raw phone GPS coordinates, so each is converted from GPS to
                // AMap coordinates before it can be drawn on the same map as the server track.
                converter.from(CoordinateConverter.CoordType.GPS);

                //读取本地点位，并由GPS坐标转换为高德坐标
                for (int i = 1; i <= nowCount; i++) {
                    // Each entry is a JSON array written by uploadgps holding one point; only its
                    // first element is read.
                    String JSONStr = sp.getString("key" + i, "");

                    JsonElement jsonElement = parser.parse(JSONStr);
                    JsonArray jsonArray = jsonElement.getAsJsonArray();

                    PatrolingPoint p = gson.fromJson(jsonArray.get(0).toString(),PatrolingPoint.class);

                    try {
                        // DPoint takes latitude first, which is the point's Y; the converted
                        // values are written back into X (longitude) and Y (latitude).
                        converter.coord(new DPoint(Double.valueOf(p.getY()),Double.valueOf(p.getX())));

                        DPoint desLatLng = converter.convert();

                        p.setX(""+desLatLng.getLongitude());
                        p.setY(""+desLatLng.getLatitude());

                        patrolingPoints_true.add(p);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Times how long drawing the plan and track takes, for the log below.
            Calendar startCalendar = Calendar.getInstance();

            //初始化地图
            initMapPath(planLatLngs,patrolingPoints_true);

            Calendar endCalendar = Calendar.getInstance();

            Log.i("时间", "---加载地图轨迹耗时:" + (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) + "ms");

        }
    }

    @Override
    public void getWorkIndexDetailSuccess(List<WorkIndexDetailJson> json) {

    }

    @Override
    public void saveWorkOrderDetailSuccess(String json) {
        // A saved order no longer records, so the location service is stopped before the order is
        // ended.
        stopService(new Intent(this, PatrolingLocationService.class));
        isShouldBackRefresh = true;
        setResult(RESULT_startWorkOrder);

        //将该施工单提交
        EndWorkOrderRequest endWorkOrderRequest = new EndWorkOrderRequest(userId,apiKey,workId);
        // The next step continues in endWorkOrderSuccess, which uploads the queued points.
        presenter.endWorkOrder(endWorkOrderRequest);
    }

    @Override
    public void getNearRiverListSuccess(GetNearRiverList getNearRiverList) {

        // An empty or missing result only shows a toast; otherwise a single-choice dialog lists
        // the river names.
        if(getNearRiverList.getResult() != null && getNearRiverList.getResult().size() > 0){

            List<GetNearRiverResult> getNearRiverResults = getNearRiverList.getResult();

            // names and projectIds are filled at the same indices, so the chosen position in the
            // dialog picks the matching project id.
            String[] names = new String[getNearRiverResults.size()];
            projectIds = new Integer[getNearRiverResults.size()];

            for(int i = 0;i < getNearRiverResults.size();i ++){
                names[i] = getNearRiverResults.get(i).getRvnm();
                projectIds[i] = getNearRiverResults.get(i).getProjectId();
            }

            // The dialog cannot be cancelled, and item 0 starts selected, which matches the
            // default value of index.
            new AlertDialog.Builder(PatrolingActivity.this).setTitle("请选择巡河对象").setCancelable(false).setSingleChoiceItems(names,0,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // handleMessage is called directly, so the message runs at once on this thread
                    // rather than being queued on the handler.
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = which;
                    myHandler.handleMessage(message);
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // what = 2 sends the request for the currently selected index.
                    Message message = new Message();
                    message.what = 2;
                    myHandler.handleMessage(message);

                    dialog.dismiss();
                }
            }).create().show();

        }else{
            Toast.makeText(this,"附近无巡河对象",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Position last chosen in the river dialog; it starts at 0 to match the preselected item.
     */
    int index = 0;

    /**
     * what = 1 stores the chosen position; what = 2 links the order's task to projectIds[index] on
     * the server.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                index = msg.arg1;
            }
            if (msg.what == 2) {
                AddSelfWorkTaskProjectRequest addSelfWorkTaskProjectRequest = new AddSelfWorkTaskProjectRequest(userId, apiKey, taskId, projectIds[index]);
                presenter.addSelfWorkTaskProjectJson(addSelfWorkTaskProjectRequest);
            }

        }
    };

    @Override
    public void addSelfWorkTaskProjectSuccess(String json) {
        // Shows the server's reply text as it is.
        Toast.makeText(this,json,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startWorkOrderSuccess(String json) {
        // Recording starts only after the server confirms the start; the service gets the same
        // flag when it is already bound.
        canUploadWorkPath = true;
        if(mapLocationService != null){
            mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
        }
        rl_Star.setVisibility(View.GONE);
        // From now on the order counts as in progress, so leaving asks for confirmation and the
        // caller is told to refresh.
        status = "1";
        isShouldBackRefresh = true;
        // Makes uploadgps send the next recorded point at once instead of queuing it.
        isFirstStart = true;
    }

    //分批上传的定位点请求
    List<PatrolingSaveWorkPathRequest> uploadPathList = null;
    /**
     * Position of the next batch to send; -1 means no batch upload is running, which
     * saveWorkPathSuccess uses to tell a single upload apart from the batch sequence.
     */
    int nowUploadPathIndex = -1;

    @Override
    public void endWorkOrderSuccess(String json) {
        // Blocks back navigation until the last batch succeeds or an error arrives in getError.
        uploadPathNow = true;

        uploadPathList = new ArrayList<>();
        PatrolingSaveWorkPathRequest patrolingSaveWorkPathRequest = new PatrolingSaveWorkPathRequest();
        // With nothing queued the submit is complete and the screen closes at once.
        if(!sp.getString("key1","").equals("")) {

            showToast("正在上传点位，请勿关闭程序!");

            String userId = this.userId;
            String apiKey = this.apiKey;
            String workId = this.workId;

            patrolingSaveWorkPathRequest.setUserId(userId);
            patrolingSaveWorkPathRequest.setApiKey(apiKey);
            patrolingSaveWorkPathRequest.setWorkId(workId);
            // Batch session keys end in the batch position: "_0" for the first, then "_1", "_2"
            // and so on.
            patrolingSaveWorkPathRequest.setSessionKey(userId + workOrderJson.getId() + "_" + 0);

            // Each stored entry is a JSON array; addAll merges their elements into one array per
            // batch.
            JsonArray jsonArray = new JsonArray();
            int nowCount = sp.getInt("nowCount", 0);
            for (int i = 1; i <= nowCount; i++) {
                String JSONStr = sp.getString("key" + i, "");

                JsonElement jsonElement = parser.parse(JSONStr);
                jsonArray.addAll(jsonElement.getAsJsonArray());

                // Every 100 entries close a batch; for example 250 entries give batches of 100,
                // 100 and 50 with keys ending "_0", "_1" and "_2".
                if(i % 100 == 0){
                    patrolingSaveWorkPathRequest.setJSONStr(jsonArray.toString());

                    uploadPathList.add(patrolingSaveWorkPathRequest);

                    jsonArray = new JsonArray();

                    patrolingSaveWorkPathRequest = new PatrolingSaveWorkPathRequest();

                    patrolingSaveWorkPathRequest.setUserId(userId);
                    patrolingSaveWorkPathRequest.setApiKey(apiKey);
                    patrolingSaveWorkPathRequest.setWorkId(workId);
                    // uploadPathList.size() is the position the new batch will take, so keys match
                    // list positions.
                    patrolingSaveWorkPathRequest.setSessionKey(userId + workOrderJson.getId() + "_" + uploadPathList.size());
                }
            }

            // Leftover entries after the last full hundred form a final smaller batch.
            if(jsonArray.size() > 0) {
                patrolingSaveWorkPathRequest.setJSONStr(jsonArray.toString());
                uploadPathList.add(patrolingSaveWorkPathRequest);
            }

            // Only the first batch is sent here; each following batch is sent from
            // saveWorkPathSuccess after the previous one succeeds.
            uploadPathToService(uploadPathList.get(0),null);

            showToast("正在上传点位:"+1 + "/" +uploadPathList.size());
            // Index 1 is the next batch to send, since index 0 is already in flight.
            nowUploadPathIndex = 1;
        }else{
            showToast("提交成功");
            finish();
        }
    }

    /**
     * 递归调用获取树形节点，并把他手下的子节点全部挂在他的手下
     */
    public TreeNode getTreeNode(WorkOrderWorkIndexListJson workOrderWorkIndexListJson){

        // Returns null for a null input; a non-null index becomes a TreeParent when it has
        // children and a TreeChild leaf otherwise.
        TreeNode node = null;

        if(workOrderWorkIndexListJson != null) {
            // Recursion follows sonList, so the tree depth equals the nesting depth of the
            // returned JSON.
            if (workOrderWorkIndexListJson.getSonList() != null && workOrderWorkIndexListJson.getSonList().size() > 0) {
                node =  new TreeNode<>(new TreeParent(workOrderWorkIndexListJson.getIndexName()));

                List<WorkOrderWorkIndexListJson> sonList = workOrderWorkIndexListJson.getSonList();
                for (int i = 0; i < sonList.size(); i++) {
                    TreeNode treeNode = getTreeNode(sonList.get(i));
                    node.addChild(treeNode);
                }

            }else{
                // Leaves keep the whole index JSON so a tap can pass its id and name to the upload
                // screen.
                node = new TreeNode<>(new TreeChild(workOrderWorkIndexListJson.getIndexName(), workOrderWorkIndexListJson));
            }
        }
        return node;
    }

    private void inittopview(){
        // Called from the detail callback, so these views are found only after the order loads.
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_time = (TextView)findViewById(R.id.tv_time);
    }


    private void initbottomview(WorkOrderDetailJson json){
        // Tapping the remarks field opens the full-screen editor fragment instead of editing in
        // place.
        et_remarks = (TextView)findViewById(R.id.et_remarks);

        if(!TextUtils.isEmpty(json.getRemarks())){
            et_remarks.setText(json.getRemarks());
        }

        et_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputTaskMark();
            }
        });

        tv_beizhu = (TextView)findViewById(R.id.tv_beizhu);

        if(!TextUtils.isEmpty(status)) {
            // Archived orders are read-only: the submit button is hidden and the remarks field is
            // disabled, with a single space put in when it is empty.
            if (status.equals("2")) {
                //已存档
                btn_submit.setVisibility(View.GONE);
                if(TextUtils.isEmpty(et_remarks.getText().toString())){
                    et_remarks.setText(" ");
                }
                et_remarks.setEnabled(false);
            }
        }

        // Submitting asks for confirmation, then saves the remarks; the chain continues in
        // saveWorkOrderDetailSuccess.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PatrolingActivity.this).title("提示").content("您确定要提交吗?\n请确认并检查必要的巡查都已经完成").positiveText("确定提交").negativeText("继续巡河").negativeColor(Color.RED).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                // The text sent is what the remarks field shows, which goBack
                                // refreshes from the editor fragment when it closes.
                                SaveWorkOrderDetailRequest saveWorkOrderDetailRequest = new SaveWorkOrderDetailRequest(userId,apiKey,workId,et_remarks.getText().toString());
                                presenter.saveWorkOrderDetail(saveWorkOrderDetailRequest);

                                showProgress();
                            }
                        })
                        .show();
            }
        });
    }

    public void showInputTaskMark() {
        // The fragment is created once and reused; later openings hand it the current remarks
        // text.
        transaction = getSupportFragmentManager().beginTransaction();
        int titleViewHeight = titleBar.getHeight();
        // The title bar height is passed only on first creation.
        if(mInputTaskMark == null){
            // 传递原来的数据
            mInputTaskMark = InputTaskMark.newInstance(et_remarks.getText().toString(),titleViewHeight);
        }else{
            mInputTaskMark.setMark(et_remarks.getText().toString());
        }
        // The editor replaces the activity's whole content area; goBack dismisses it.
        transaction.replace(android.R.id.content, mInputTaskMark).commit();
    }

    /**
     * 初始化地图数据
     */
    private void initMap() {

        // Asks for the permissions listed under codes 6 and 4 in PermissionUtils; mPermissionGrant
        // does nothing extra when they are granted.
        PermissionUtils.requestPermission(this, 6, mPermissionGrant);
        PermissionUtils.requestPermission(this, 4, mPermissionGrant);
        // The AMap object is fetched once and reused by every drawing method.
        if(aMap == null){
            aMap = mMapView.getMap();
        }

        //构造一个地图覆盖层
        RelativeLayout rl = new RelativeLayout(this);
        // An overlay layer inside the map holds the legend, the GPS status row and the resize
        // button, each added as a child view.
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setPadding(PixelUtil.dp2px(5),PixelUtil.dp2px(5),PixelUtil.dp2px(5),PixelUtil.dp2px(5));
        //地图上的legend
        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.map_legend,null);
        // The legend sits centred at the top, 40 dp tall.
        RelativeLayout.LayoutParams layoutParams_legend = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,PixelUtil.dp2px(40));
        layoutParams_legend.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams_legend);
        rl.addView(linearLayout);


        LinearLayout gpsStatusLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.gps_status,null);

        iv_gps_status = (ImageView) gpsStatusLayout.findViewById(R.id.iv_gps_status);
        tv_gps_status = (TextView) gpsStatusLayout.findViewById(R.id.tv_gps_status);

        gpsStatusLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));

        // When GPS is enabled the indicator starts as weak; otherwise it keeps its layout default
        // until onResume sets it.
        if(LocationUtil.isGpsEnabled(this)){
            iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
            tv_gps_status.setText("正在搜索gps信号");
        }
        if(gpsStatusLayout != null){
            rl.addView(gpsStatusLayout);
        }

        // A 40 dp square button at the bottom left toggles the map between its normal and full
        // height.
        imageButton = new ImageButton(this);
        final RelativeLayout.LayoutParams layoutParams_expand = new RelativeLayout.LayoutParams(PixelUtil.dp2px(40),PixelUtil.dp2px(40));
        imageButton.setBackgroundResource(R.drawable.lq_bg_map_cover);
        imageButton.setLayoutParams(layoutParams_expand);
        imageButton.setImageResource(R.drawable.lq_expand);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layoutParams_expand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMapViewHeigth(mMapView);
            }
        });

        // The overlay is added on top of the map view so it moves with the map card.
        mMapView.addView(rl);

        // AMap calls activate when the location layer turns on below; that is where the location
        // service is started and bound.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // Kept so service fixes can be passed on to the map's location dot.
                mListener = onLocationChangedListener;

                // The service is started as well as bound, so it keeps running after unbind until
                // stopService is called on leaving or saving.
                PatrolingLocationService.startService(PatrolingActivity.this,workOrderJson,apiKey,userId);

                Intent intent = new Intent("com.melsafen.skxcpt.PatrolingLocationService");
                intent.setClass(PatrolingActivity.this, PatrolingLocationService.class);
                // The connection is kept in a field so onDestroy can unbind it.
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName comp, IBinder binder) {

                        // The start button works only once the service is bound.
                        btnStar.setEnabled(true);

                        // Gets the running service from its binder to register the callbacks
                        // below.
                        mapLocationService = ((PatrolingLocationService.MsgBinder)binder).getService();
                        if(mapLocationService != null) {
                            mapLocationService.setOnLocationChangedListener(new PatrolingLocationService.OnLocationChangedListener() {
                                @Override
                                public void OnLocationChanged(AMapLocation aMapLocation) {
                                    // Fixes with a non-zero error code are ignored entirely.
                                    if(aMapLocation!= null && aMapLocation.getErrorCode() == 0){
                                        int gpsStatus = aMapLocation.getGpsAccuracyStatus();

                                        // A good GPS accuracy status shows the strong icon; bad or
                                        // unknown shows the weak icon; any other value leaves the
                                        // indicator as it was.
                                        if(gpsStatus == AMapLocation.GPS_ACCURACY_GOOD){
                                            iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect);
                                            tv_gps_status.setText("gps信号强");
                                        }else if(gpsStatus == AMapLocation.GPS_ACCURACY_BAD || gpsStatus == AMapLocation.GPS_ACCURACY_UNKNOWN){
                                            iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
                                            tv_gps_status.setText("gps信号弱");
                                        }

                                        // Feeds the fix to AMap's location source so the location
                                        // dot follows it.
                                        mListener.onLocationChanged(aMapLocation);

                                        // On the first fix the position joins the bounds list and
                                        // the camera fits all bounds with 150 px padding;
                                        // uploadgps clears the same flag, so if a phone GPS fix
                                        // comes first this step is skipped.
                                        if(isFirstLocationChanged == true) {
                                            latLngsOfBunds.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

                                            // Needs two points to make bounds, for example a plan
                                            // path already drawn plus this fix.
                                            if(latLngsOfBunds.size() >= 2){
                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                for(LatLng latLng: latLngsOfBunds){
                                                    builder.include(latLng);
                                                }
                                                LatLngBounds latLngBounds = builder.build();
                                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,150));
                                            }
                                            isFirstLocationChanged = false;
                                        }

                                        // Service fixes are drawn only while recording; they are
                                        // drawn but not stored, since queuing is done from the
                                        // phone GPS feed in uploadgps.
                                        if(canUploadWorkPath == true) {
                                            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                                            // The list may be null when the detail response has
                                            // not arrived yet.
                                            if(patrolingPoints_true == null){
                                                patrolingPoints_true = new ArrayList<>();
                                            }

                                            if(simpleDateFormat == null) {
                                                simpleDateFormat = new SimpleDateFormat(simpleDateFormat_str);
                                            }

                                            // New points carry longitude as X, latitude as Y, type
                                            // "1" and the current time as text.
                                            PatrolingPoint patrolingPoint = new PatrolingPoint(""+simpleDateFormat.format(Calendar.getInstance().getTime()),""+latLng.longitude,""+latLng.latitude,"0","0",""+1);

                                            // The previous point is read back from the stored
                                            // strings; if they do not parse, no break check is
                                            // made.
                                            LatLng latLng_before = null;
                                            if(patrolingPoints_true.size() > 0){
                                                try {
                                                    latLng_before = new LatLng(Double.valueOf(patrolingPoints_true.get(patrolingPoints_true.size()-1).getY()), Double.valueOf(patrolingPoints_true.get(patrolingPoints_true.size()-1).getX()));
                                                }catch (NumberFormatException e){
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A break starts a new polyline; otherwise the point
                                            // extends the last one.
                                            boolean isBreak = false;
                                            if(latLng != null && latLng_before != null) {
                                                try {
                                                    if(simpleDateFormat == null) {
                                                        simpleDateFormat = new SimpleDateFormat(simpleDateFormat_str);
                                                    }
                                                    // Times are parsed back from text with second
                                                    // precision, as stored in the points.
                                                    isBreak = Type.isBreak(latLng.latitude, latLng.longitude, latLng_before.latitude, latLng_before.longitude, simpleDateFormat.parse(patrolingPoint.getTime()).getTime(), simpleDateFormat.parse(patrolingPoints_true.get(patrolingPoints_true.size()-1).getTime()).getTime());
                                                }catch (NumberFormatException e){
                                                    e.printStackTrace();
                                                }catch (ParseException e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The point is appended before drawing, so the next
                                            // fix compares against it.
                                            patrolingPoints_true.add(patrolingPoint);

                                            if(polylines_true == null){
                                                polylines_true = new ArrayList<>();
                                            }
                                            // For a break a new single-point line is added and
                                            // later fixes grow it.
                                            if(isBreak == true){
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().
                                                        add(latLng).
                                                        color(Color.BLUE).
                                                        useGradient(true).width(10));

                                                polylines_true.add(polyline);
                                            }else{
                                                // Polyline.getPoints returns a list that is modified
                                                // and set back to extend the line by one point.
                                                if(polylines_true.size() > 0) {
                                                    Polyline polyline = polylines_true.get(polylines_true.size() - 1);
                                                    List<LatLng> latLngList = polyline.getPoints();
                                                    latLngList.add(latLng);
                                                    polyline.setPoints(latLngList);
                                                }else{
                                                    // With no line drawn yet the first line is created
                                                    // and the start marker is placed on this point.
                                                    Polyline polyline = aMap.addPolyline(new PolylineOptions().
                                                            add(latLng).
                                                            color(Color.BLUE).
                                                            useGradient(true).width(10));
                                                    polylines_true.add(polyline);

                                                    //添加起点标记
                                                    aMap.addMarker(new MarkerOptions()
                                                            .position(latLng)
                                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.lq_xiaorenqidian))
                                                            .anchor(0.5f, 1f));
                                                }
                                            }
                                        }
                                    }
                                }
                            });

                            mapLocationService.setUpLoadWorkPathSuccessListern(new PatrolingLocationService.UpLoadWorkPathSuccessListern() {
                                @Override
                                public void upLoadWorkPathSuccess(String json) {
                                    // Shows the service's upload reply text.
                                    showToast(json);
                                }
                            });
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName arg0) {

                    }
                };

                // BIND_AUTO_CREATE would also create the service if it were not already started.
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }

            // Nothing is torn down when AMap deactivates the layer; the service lives until
            // stopService.
            @Override
            public void deactivate() {
            }
        });

        // Turns on the location button and layer; LOCATION_TYPE_LOCATE centres once on the
        // location, and zoom level 17 is set first.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private void changeMapViewHeigth(final View view){
        // Heights are measured on the first tap, when the title bar is already laid out, and then
        // reused.
        if(statusBar_height < 0){
            statusBar_height = PixelUtil.getStatusHeight(getContext());
        }

        if(title_bar_height < 0){
            title_bar_height = titleBar.getHeight();
        }

        // The flag is flipped first, so true means the map is now growing.
        mapviewLarge = !mapviewLarge;

        ValueAnimator animator;
        // Full height is the window height minus the title bar and status bar; for example 1920 -
        // 144 - 72 = 1704 px, and the small height is 200 dp.
        if (mapviewLarge) {
            animator = ValueAnimator.ofInt(PixelUtil.dp2px(200), PixelUtil.getWindowHeight() - title_bar_height - statusBar_height);
        } else {
            animator = ValueAnimator.ofInt(PixelUtil.getWindowHeight() - title_bar_height - statusBar_height,PixelUtil.dp2px(200));
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animator.getAnimatedValue();
                view.getLayoutParams().height = i;
                //刷新
                view.requestLayout();
            }
        });

        // A 10 ms duration makes the change look nearly instant.
        animator.setDuration(10);
        animator.start();

        // The button icon shows the action available next: reduce when large, expand when small.
        if(mapviewLarge == true) {
            if(imageButton != null) {
                imageButton.setImageResource(R.drawable.lq_reduce);
            }
        }else{
            if(imageButton != null) {
                imageButton.setImageResource(R.drawable.lq_expand);
            }
        }
    }

    /**
     * Lines drawn for the plan route and for a single recorded track; polyline_plan is also reused
     * by initMapPath.
     */
    Polyline polyline_plan;
    Polyline polyline_true;

    /**
     * Segments of the recorded track, one per break; new fixes extend the last one.
     */
    List<Polyline> polylines_true;

    /**
     * 在地图上画出规划路线和真实路线
     * @param planLatLngs
     * @param trueLatLngs
     */
    private void initMapData(List<LatLng> planLatLngs,List<LatLng> trueLatLngs){

        //初始化规划路线
        if(planLatLngs != null && planLatLngs.size() > 0){
            // Draws the plan in green, or appends to the plan line if one exists, and marks its
            // first and last points.
            if(polyline_plan == null) {
                polyline_plan = aMap.addPolyline(new PolylineOptions().addAll(planLatLngs).color(Color.GREEN).useGradient(true).width(10));
            } else{
                List<LatLng> tmpList = polyline_plan.getPoints();
                tmpList.addAll(planLatLngs);
                polyline_plan.setPoints(tmpList);
            }

            // A start marker needs one point and an end marker a second one.
            if(planLatLngs.size() >= 1){
                aMap.addMarker(new MarkerOptions()
                        .position(planLatLngs.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start))
                        .anchor(0.5f, 1f));

                if(planLatLngs.size() >= 2){
                    aMap.addMarker(new MarkerOptions()
                            .position(planLatLngs.get(planLatLngs.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end))
                            .anchor(0.5f, 1f));
                }
            }


            //放入边界
            for(LatLng latLng: planLatLngs){
                latLngsOfBunds.add(latLng);
            }
        }

        //初始化真实路线
        if(trueLatLngs != null && trueLatLngs.size() > 0){

            // The recorded track is drawn as one blue line without break handling, with a man icon
            // at its first point.
            if(polyline_true == null) {
                polyline_true = aMap.addPolyline(new PolylineOptions().addAll(trueLatLngs).color(Color.BLUE).useGradient(true).width(10));
            } else{
                List<LatLng> tmpList = polyline_true.getPoints();
                tmpList.addAll(trueLatLngs);
                polyline_true.setPoints(tmpList);
            }

            if(trueLatLngs.size() >= 1){
                aMap.addMarker(new MarkerOptions()
                        .position(trueLatLngs.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.man))
                        .anchor(0.5f, 1f));
            }

            //放入边界
            for(LatLng latLng: trueLatLngs){
                latLngsOfBunds.add(latLng);
            }
        }

        //调整框
        if(latLngsOfBunds.size() >= 2){
            // Fits the camera to every point collected so far, including points added by earlier
            // calls.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for(LatLng latLng: latLngsOfBunds){
                builder.include(latLng);
            }
            LatLngBounds latLngBounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,150));
        }




    }

    /**
     * 在地图上画出规划路线和巡查轨迹,巡查轨迹在断点处分成多条线
     * @param planLatLngs
     * @param truePoints
     */
    private void initMapPath(List<LatLng> planLatLngs, List<PatrolingPoint> truePoints){

        //初始化规划路线
        if(planLatLngs != null && planLatLngs.size() > 0){
            // The plan part matches initMapData: green line, start and end markers, and the points
            // join the bounds.
            if(polyline_plan == null) {
                polyline_plan = aMap.addPolyline(new PolylineOptions().addAll(planLatLngs).color(Color.GREEN).useGradient(true).width(10));
            } else{
                List<LatLng> tmpList = polyline_plan.getPoints();
                tmpList.addAll(planLatLngs);
                polyline_plan.setPoints(tmpList);
            }

            if(planLatLngs.size() >= 1){
                aMap.addMarker(new MarkerOptions()
                        .position(planLatLngs.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start))
                        .anchor(0.5f, 1f));

                if(planLatLngs.size() >= 2){
                    aMap.addMarker(new MarkerOptions()
                            .position(planLatLngs.get(planLatLngs.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end))
                            .anchor(0.5f, 1f));
                }
            }

            //放入边界
            for(LatLng latLng: planLatLngs){
                latLngsOfBunds.add(latLng);
            }
        }

        //初始化真实路线
        if(truePoints != null && truePoints.size() > 0){

            // The start marker uses the first point's Y as latitude and X as longitude; an
            // unparsable first point throws here.
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.valueOf(truePoints.get(0).getY()), Double.valueOf(truePoints.get(0).getX())))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.lq_xiaorenqidian))
                    .anchor(0.5f, 1f));

            // Only archived orders get an end marker on the last recorded point.
            if(status.equals("2")) {
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.valueOf(truePoints.get(truePoints.size() - 1).getY()), Double.valueOf(truePoints.get(truePoints.size() - 1).getX())))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.lq_qizizhongdian))
                        .anchor(0.5f, 1f));
            }

            // Segments are kept so fixes recorded later from the service extend the last one.
            if(polylines_true == null){
                polylines_true = new ArrayList<>();
            }

            Calendar startCalendar = Calendar.getInstance();

            //按点类型分组，类型0、3、4的点开始新的一组，类型1、2的点接在上一组后面
            List<List<LatLng>> latLngss = new ArrayList<>();
            // Points group into segments by type: 0, 3 and 4 start a new segment; 1 and 2 join the
            // last one (or start the first); other types are skipped. For example types 0,1,1,3,1
            // give two lines of three and two points.
            for(PatrolingPoint patrolingPoint:truePoints) {
                LatLng latLng = null;
                try {
                    latLng = new LatLng(Double.valueOf(patrolingPoint.getY()), Double.valueOf(patrolingPoint.getX()));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Points whose coordinates do not parse are skipped without breaking the segment.
                if(latLng == null)
                    continue;
                if(patrolingPoint.getPointType().equals(String.valueOf(0)) || patrolingPoint.getPointType().equals(String.valueOf(3)) || patrolingPoint.getPointType().equals(String.valueOf(4))){
                    List<LatLng> latLngs = new ArrayList<>();
                    latLngs.add(latLng);
                    latLngsOfBunds.add(latLng);
                    latLngss.add(latLngs);
                }else if(patrolingPoint.getPointType().equals(String.valueOf(1)) || patrolingPoint.getPointType().equals(String.valueOf(2))){
                   // A track whose first point is type 1 or 2 still gets a segment of its own.
                   if(latLngss.size() > 0){
                       List<LatLng> latLngs = latLngss.get(latLngss.size()-1);
                       latLngs.add(latLng);
                       latLngsOfBunds.add(latLng);
                   }else{
                       List<LatLng> latLngs = new ArrayList<>();
                       latLngs.add(latLng);
                       latLngsOfBunds.add(latLng);
                       latLngss.add(latLngs);
                   }
                }
            }

            // Logs how long the grouping took.
            Calendar endCalendar = Calendar.getInstance();
            Log.i("断点", "---判断断点一共耗时:" + (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) + "ms");

            //每组画一条polyline
            for(int i = 0;i < latLngss.size();i ++){
                // Each segment becomes one blue line; a single-point segment gives a line with one
                // point.
                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(latLngss.get(i)).color(Color.BLUE).useGradient(true).width(10));
                polylines_true.add(polyline);
            }

        }

        //调整框
        if(latLngsOfBunds.size() >= 2){
            // The camera fits plan and track together once two or more points are known.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for(LatLng latLng: latLngsOfBunds){
                builder.include(latLng);
            }
            LatLngBounds latLngBounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,150));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    protected void onResume() {
        // Rechecks the GPS setting on every return, for example after the settings screen.
        super.onResume();
        //必须重写
        mMapView.onResume();
        // Only sets the searching or closed state; strength is set later from service fixes.
        setGpsStatus(LocationUtil.isGpsEnabled(this));
    }

    /**
     * Both views are null until initMap runs, hence the checks.
     */
    private void setGpsStatus(boolean isSupport){
        if(iv_gps_status != null) {
            if (isSupport) {
                iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_connect_weak);
            }else{
                iv_gps_status.setImageResource(R.drawable.lq_ic_sport_gps_disconnect);
            }
        }

        if(tv_gps_status != null) {
            if(isSupport){
                tv_gps_status.setText("正在搜索gps信号");
            }else{
                tv_gps_status.setText("gps已关闭");
           }
        }
    }

    @Override
    protected void onPause() {
        // Forwarded to MapView like the other lifecycle calls.
        super.onPause();
        //必须重写
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // MapView state is saved with the activity state.
        super.onSaveInstanceState(outState);
        //必须重写
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The service was started separately, so unbinding here does not stop it; stopping happens
        // on leaving or on saving.
        super.onDestroy();

        //必须重写//地图的结束
        mMapView.onDestroy();
        //服务的结束，
        if(serviceConnection != null) {
            // The connection exists only if AMap activated the location layer.
            unbindService(serviceConnection);
        }
        //注销手机GPS定位监听
        if(lm != null){
            // lm is set only by initPhoneGps, so these listeners are removed only if the start
            // button was pressed.
            lm.removeUpdates(locationListener);
            lm.removeGpsStatusListener(listener);
        }
        // Frees the loaded sounds with the activity.
        soundPool.release();
    }

    /**
     * No request code triggers extra work after a grant.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Every code falls to the default branch.
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results back to PermissionUtils, which calls mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set in initPhoneGps; null until the start button is pressed.
     */
    private LocationManager lm;//定位服务类

    String TAG = "GPS";

    /**
     * Logs GPS events only; the on-screen indicator is driven by service fixes instead.
     */
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {

            // Satellite updates count the listed satellites and log each signal-to-noise ratio,
            // only when fine location is granted.
            switch (event) {
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "卫星状态改变");
                    //获取当前状态
                    GpsStatus gpsStatus = null;
                    // Without fine location permission the status is not read.
                    if (ActivityCompat.checkSelfPermission(PatrolingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    }else {
                        gpsStatus = lm.getGpsStatus(null);

                        //获取卫星颗数的默认最大值
                        int maxSatellites = gpsStatus.getMaxSatellites();

                        //创建一个迭代器保存所有卫星
                        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();

                        int count = 0;
                        // The loop stops at maxSatellites + 1 entries at most.
                        while (iters.hasNext() && count <= maxSatellites) {
                            GpsSatellite s = iters.next();
                            count++;
                            Log.i(TAG, "卫星的信噪比为" + s.getSnr());
                        }
                        Log.i(TAG, "搜索到:" + count + "颗卫星");
                    }
                    break;
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
            }
        }
    };

    /**
     * Phone GPS listener registered in initPhoneGps; each fix is recorded, may trigger the
     * nearby-river lookup once, and becomes now_location.
     */
    private LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider state changes are only logged.
            switch (status) {
                //GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

            // The last known location is fetched when a provider turns on, if either location
            // permission is granted.
            if (ActivityCompat.checkSelfPermission(PatrolingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PatrolingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }else {
                Location location = lm.getLastKnownLocation(provider);
            }

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            //并将得到的位置信息储存到数据库中
            uploadgps(location);

            //当定到位置的最初位置时，去到附近的项目Id，只获取一次
            if (isFirstGetNearRiver) {
                // The nearby-river lookup runs only when the order has no project, with a distance
                // of "1" around the first fix.
                if (projectId == null || projectId.equals("")) {
                    String longitude = "" + location.getLongitude();
                    String latitude = "" + location.getLatitude();
                    String distance = "" + "1";
                    getNearRiverListRequest = new GetNearRiverListRequest(longitude, latitude, distance);
                    presenter.getNearRiverListJson(getNearRiverListRequest);
                }
                // Cleared after the first fix whether or not a lookup was sent, so the lookup is
                // tried once per screen.
                isFirstGetNearRiver = false;
            }

            //设置当前位置
            now_location = location;
            System.out.println(location.getLatitude() + "---" + location.getLongitude());
            Log.i(TAG, "时间:" + location.getTime());
            Log.i(TAG, "经度:" + location.getLongitude());
            Log.i(TAG, "纬度:" + location.getLatitude());
            Log.i(TAG, "海拔:" + location.getAltitude());
        }
    };

    /**
     * 初始化GPS
     */
    private void initPhoneGps() {

        //获取LocationManager
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //按定位参数选出最合适的Provider
        String provider = lm.getBestProvider(getCriteria(), true);

        // Listeners register only when fine or coarse location is granted; with neither, nothing
        // is recorded from the phone GPS.
        if (ActivityCompat.checkSelfPermission(PatrolingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PatrolingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            //获取上一次的位置信息
            Location location = lm.getLastKnownLocation(provider);

            //注册GPS状态监听
            lm.addGpsStatusListener(listener);

            //自动获取数据信息：分别是Provoider，Provoider最小改变时间，Provoider最小改变距离，LocationListener监听对象.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 1,locationListener);
        }
    }

    /**
     * 设置定位参数
     *
     * @return 定位参数类
     */
    private Criteria getCriteria() {
        // Criteria only picks the provider for the last known location; updates are requested from
        // the GPS provider every 5000 ms or 1 m.
        Criteria criteria = new Criteria();
        //设置定位精确度  Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        //设置方位精度要求
        criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    //点位类型
    int pointType = 0;

    /**
     * Points packaged since the last save; it is reset to 0 after each one, so every kept point is
     * packaged on its own.
     */
    private int positionUploadCount = 0;
    /**
     * Same pattern as simpleDateFormat_str; this one formats queued phone GPS points.
     */
    String str_simpleDateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Created on first use and shared by the service feed and uploadgps.
     */
    SimpleDateFormat simpleDateFormat;
    //存放定位的类
    PatrolingSaveWorkPathRequest patrolingSaveWorkPathRequest = new PatrolingSaveWorkPathRequest("","","","","");
    //是否第一个点
    private boolean isFirstPoint = true;
    /**
     * Reused to turn a point's millisecond time into a date for formatting.
     */
    Calendar calendar = Calendar.getInstance();

    //已记录的定位点
    List<PatrolingPointDb> patrolingPointDbs;

    /**
     * 记录手机GPS定到的位置：存入数据库，第一次开始巡查时直接上传，否则暂存到本地
     *
     * @param location
     */
    private synchronized void uploadgps(Location location) {

        //设置上传请求的用户信息
        patrolingSaveWorkPathRequest.setUserId(userId);
        // The request object is reused for every point, so its fields carry over from the previous
        // call.
        patrolingSaveWorkPathRequest.setApiKey(apiKey);
        // The work id here comes from the order object, while the immediate upload below sets
        // workId from the intent.
        patrolingSaveWorkPathRequest.setWorkId(workOrderJson.getId());

        //大于0，说明不是第一个点
        if (patrolingPointDbs != null && patrolingPointDbs.size() > 0) {
            // The first recorded point keeps type 0; once one is stored, new points start as type
            // 1 and are then set to 1 or 3 below.
            pointType = 1;
        }


        //标记已定到位置
        if (isFirstLocationChanged == true) {
            isFirstLocationChanged = false;
        }

        // Nothing is recorded until a start or resume turns recording on.
        if (canUploadWorkPath){
            // The stored point holds user id plus order id as its key, longitude, latitude,
            // current time in milliseconds, the type and upload state 0.
            PatrolingPointDb patrolingPointDb = new PatrolingPointDb(userId+workOrderJson.getId(),String.valueOf(location.getLongitude()),String.valueOf(location.getLatitude()),String.valueOf(Calendar.getInstance().getTimeInMillis()),pointType,0);

            // Only points after the first are checked for breaks and distance.
            if (patrolingPointDbs != null && patrolingPointDbs.size() > 0) {
                boolean isBreak = false;
                if(patrolingPointDbs.get(patrolingPointDbs.size()-1) != null && patrolingPointDb != null){
                    try {
                        // Type.isBreak decides from the two positions and two times whether the
                        // new point starts a new segment.
                        isBreak = Type.isBreak(
                                Double.valueOf(patrolingPointDbs.get(patrolingPointDbs.size()-1).getLatitude()),
                                Double.valueOf(patrolingPointDbs.get(patrolingPointDbs.size()-1).getLongitude()),
                                Double.valueOf(patrolingPointDb.getLatitude()),
                                Double.valueOf(patrolingPointDb.getLongitude()),
                                Long.valueOf(patrolingPointDbs.get(patrolingPointDbs.size()-1).getTime()),
                                Long.valueOf(patrolingPointDb.getTime())
                        );
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                // Type 3 starts a new line when the track is redrawn in initMapPath; type 1
                // continues it.
                if(isBreak){
                    //是断点
                    patrolingPointDb.setPointType(3);
                }else{
                    //非断点的话
                    patrolingPointDb.setPointType(1);
                }

                //计算与上一个点的距离
                float distance = 0f;
                // Distance in metres to the last stored point, from AMapUtils.
                if(patrolingPointDbs.get(patrolingPointDbs.size()-1) != null && patrolingPointDb != null){
                    try {
                        distance = (float) AMapUtils.calculateLineDistance(
                                new LatLng(Double.valueOf(patrolingPointDbs.get(patrolingPointDbs.size()-1).getLatitude()),Double.valueOf(patrolingPointDbs.get(patrolingPointDbs.size()-1).getLongitude())),
                                new LatLng(Double.valueOf(patrolingPointDb.getLatitude()),Double.valueOf(patrolingPointDb.getLongitude()))
                        );
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                //(不是第一个点)上个点和这个点的距离少于20米，直接舍弃
                if(isFirstPoint == false && distance < 20f){
                    // The second point is kept at any distance because isFirstPoint is still true
                    // then; from the third on, a point less than 20 m from the last stored one is
                    // dropped, for example a 15 m step.
                    return;
                }

                // The distance is stored with the point and sent as its distance field.
                patrolingPointDb.setDistanceFromFront(distance);

                // After this the 20 m filter applies to every later point.
                isFirstPoint = false;

            }

            //将信息保存入DB中
            mFinalDb.save(patrolingPointDb);

            // The list is created on the first kept point; later calls compare against its last
            // entry.
            if (patrolingPointDbs == null) {
                patrolingPointDbs = new ArrayList<>();
            }
            patrolingPointDbs.add(patrolingPointDb);

            //计数器+1
            positionUploadCount++;

            // The counter is at least 1 here, so each kept point is packaged right after it is
            // saved.
            if (positionUploadCount >= 1) {

                List<PatrolingPoint> patrolingPoints = new ArrayList<>();

                // The millisecond time of the point is formatted as text for the upload.
                calendar.setTimeInMillis(Long.valueOf(patrolingPointDb.getTime()));

                if(simpleDateFormat == null) {
                    simpleDateFormat = new SimpleDateFormat(str_simpleDateFormat);
                }

                String time = simpleDateFormat.format(calendar.getTime());

                // Distance is sent as the stored float turned to text, and the type as its number,
                // for example "3" for a break.
                PatrolingPoint patrolingPoint = new PatrolingPoint(time,
                                                                patrolingPointDb.getLongitude(),
                                                                patrolingPointDb.getLatitude(),
                                                                "0",
                                                                String.valueOf(patrolingPointDb.getDistanceFromFront()),
                                                                String.valueOf(patrolingPointDb.getPointType()));

                patrolingPoints.add(patrolingPoint);

                Gson gson = new Gson();

                // The request body is a JSON array holding this one point, the same form read back
                // from the preference file.
                patrolingSaveWorkPathRequest.setJSONStr(gson.toJson(patrolingPoints));

                // Only the first point after a fresh start is sent straight to the server, with a
                // session key built from user, work id and the current time in milliseconds.
                if (isFirstStart) {

                    patrolingSaveWorkPathRequest.setUserId(userId);
                    patrolingSaveWorkPathRequest.setApiKey(apiKey);
                    patrolingSaveWorkPathRequest.setWorkId(workId);

                    patrolingSaveWorkPathRequest.setSessionKey(userId+workId+""+Calendar.getInstance().getTimeInMillis());
                    uploadPathToService(patrolingSaveWorkPathRequest,null);
                    isFirstStart = false;
                } else {
                    // Other points are queued: for example with nowCount 4 this writes "key5" and
                    // sets nowCount to 5.
                    int nowCount = sp.getInt("nowCount", 0);
                    String value = patrolingSaveWorkPathRequest.getJSONStr();
                    // commit writes at once, so queued points survive if the app stops before
                    // submit.
                    editor.putString("key" + (nowCount + 1), value);
                    editor.putInt("nowCount", nowCount + 1);
                    editor.commit();
                }

                // Resets the counter for the next point.
                positionUploadCount = 0;
            }
        }
    }

    private void uploadPathToService(final PatrolingSaveWorkPathRequest patrolingSaveWorkPathRequest,final List<PatrolingPointDb> list) {
        // The result comes back in saveWorkPathSuccess with the same list, or with null as in
        // every call here.
        locationPresenter.saveWorkPath(patrolingSaveWorkPathRequest,list);
    }

    @Override
    public void saveWorkPathSuccess(String result,List<PatrolingPointDb> list) {
        // Points passed with the request are marked as uploaded (state 1) in the database.
        if(list != null && list.size() > 0){
            for(int i = 0;i < list.size();i ++){
                PatrolingPointDb patrolingPointDb = list.get(i);

                if(patrolingPointDb != null) {
                    patrolingPointDb.setUploadType(1);
                    // Each row is updated by its own id, so every stored point keeps its own data.
                    mFinalDb.update(patrolingPointDb);
                }
            }
        }

        // -1 means a single immediate upload, so only a toast is shown.
        if(nowUploadPathIndex == -1) {
            showToast("上传定位成功");
        }else{
            // Once the index passes the last batch, all batches are done: the block on back is
            // lifted and the screen closes. For three batches this happens on the third success,
            // when the index is 3.
            if(uploadPathList != null && uploadPathList.size() > 0 && nowUploadPathIndex >= uploadPathList.size()){
                showToast("上传定位成功");
                uploadPathNow = false;
                finish();
            }else if(uploadPathList != null && uploadPathList.size() > nowUploadPathIndex) {
                // Otherwise the batch at the index is sent, the toast counts from 1, and the index
                // moves on.
                uploadPathToService(uploadPathList.get(nowUploadPathIndex),null);

                showToast("正在上传点位:"+(nowUploadPathIndex+1) + "/" +uploadPathList.size());
                nowUploadPathIndex ++;
            }
        }
    }

    @Override
    public void getError(int eCode, String eMsg, String tag) {
        // Any request error also lifts the back block, so the user can leave after a failed batch.
        super.getError(eCode, eMsg, tag);
        uploadPathNow = false;
    }
}
