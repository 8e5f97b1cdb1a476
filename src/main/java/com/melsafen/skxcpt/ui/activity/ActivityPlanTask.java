/*
 * Shows one planned patrol work order: it reads the order's ids from the launching Intent, asks
 * PatrolingPresenter for the order detail, and fills the title bar, header texts, a tree of task
 * standards and an AMap map from the reply. The planned route arrives as a text path that is
 * parsed into LatLng points and drawn as a green line with start and end markers. Turning on the
 * map's my-location layer makes the map activate the LocationSource, which starts and binds
 * PatrolingLocationService and feeds its fixes back to the map. latLngsOfBunds is shared by the
 * route drawing and the first location fix so the camera can be fitted to both. The map view's
 * lifecycle calls are forwarded from the activity's own, and the service binding is released in
 * deactivate or onDestroy.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling.GetWorkOrderDetailRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderWorkIndexListJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingContract;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingPresenter;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.TreeChild;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.TreeChildNodeBinder;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.TreeParent;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.TreeParentNodeBinder;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;
import com.melsafen.skxcpt.utils.PermissionUtils;
import com.melsafen.skxcpt.utils.PixelUtil;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * @Description:计划任务Activity
 */
public class ActivityPlanTask extends BaseActivity implements PatrolingContract.View {

    /**
     * Each key pairs a putExtra call in startActivity with a read in initIntent; renaming one side
     * only leaves that field at its default or null.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_workId = "EXTRA_workId";
    public static final String EXTRA_status = "EXTRA_status";
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    /**
     * These start as empty strings, but initIntent overwrites them with null for any extra the
     * Intent lacks.
     */
    String apiKey = "";
    String userId = "";
    String workId = "";
    String status = "";
    /**
     * Read as a Serializable extra and passed unchanged to PatrolingLocationService.startService
     * each time the map activates location.
     */
    WorkOrderJson workOrderJson = null;
    PatrolingContract.Presenter presenter;

    GetWorkOrderDetailRequest getWorkOrderDetailRequest;

    private TitleBar titleBar;
    LinearLayout header_layout_leftview_container;//标题栏左按钮

    private CardView cvMap;//地图view
    private MapView mMapView;
    private AMap aMap;
    PolylineOptions polylineOptions;//地图绘图线配置项
    Polyline polyline_plan;//计划线路polyline
    Polyline polyline_true;//真实线路polyline
    InputTaskMark mInputTaskMark = null;

    TextView tv_title;//项目名称
    TextView tv_time;//项目巡检时间
    private RecyclerView xRecyclerView;//标准任务
    /**
     * Root nodes of the task-standard tree; getWorkOrderDetailJsonSuccess appends to it without
     * clearing, so a second reply would add every root again.
     */
    List<TreeNode> treeNodes;
    TreeViewAdapter treeViewAdapter;
    PolylineOptions polylineOptions_plan;

    /**
     * Camera-bounds pool: initMapData adds every drawn point and the first successful fix adds one
     * more; the camera is fitted only once it holds at least two points.
     */
    List<LatLng> latLngsOfBunds = new ArrayList<>();//bunds
    /**
     * Set to false after the first successful fix even when that fix alone could not move the
     * camera.
     */
    boolean isFirstLocationChanged = true;//定位，用来第一次定位时让地图扩大视野

    /**
     * Gates whether live fixes are appended to polyline_true; while false, fixes only move the
     * location dot.
     */
    boolean canUploadWorkPath = false;//判断是否应该将缓存map数据成功上传，
    UCrop.Options options = new UCrop.Options();
    /**
     * Supplied by the map in activate; the service callback forwards each successful fix to it, so
     * it must be set before any fix arrives.
     */
    private LocationSource.OnLocationChangedListener mListener;

    PatrolingLocationService mapLocationService;
    /**
     * Holds the latest binding; deactivate nulls it after unbinding so onDestroy does not unbind
     * the same connection again.
     */
    ServiceConnection serviceConnection;
    FragmentTransaction transaction;

    TextView tv_beizhu;//备注信息

    /**
     * Builds the Intent that initIntent later reads back.
     */
    public static void startActivity(Context context, String apiKey, String userId, String workId, WorkOrderJson
            workOrderJson, String status) {
        Intent intent = new Intent(context, ActivityPlanTask.class);
        intent.putExtra(EXTRA_apikey, apiKey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_workId, workId);
        intent.putExtra(EXTRA_status, status);
        intent.putExtra(EXTRA_workOrderJson, workOrderJson);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_plan_task);
    }

    @Override
    public void initPresenter() {
        presenter = new PatrolingPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is assigned in initView, so this line and initMap depend on the base class
        // having run initView during super.onCreate.
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        cvMap = (CardView) findViewById(R.id.cv_map);
        mMapView = (MapView) findViewById(R.id.map);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);


        // initIntent must run before initData, because the detail request is built from the ids it
        // reads.
        initIntent();
        initTreeList();
        initListern();

        initData();
    }

    private void initData() {
        // A missing extra goes into the request as null.
        getWorkOrderDetailRequest = new GetWorkOrderDetailRequest(apiKey, userId, workId);
        presenter.getWorkOrderDetailJson(getWorkOrderDetailRequest);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no Intent the fields keep their empty-string defaults.
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workId = intent.getStringExtra(EXTRA_workId);
            status = intent.getStringExtra(EXTRA_status);
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_workOrderJson);
        }
    }

    private void initTreeList() {
        treeNodes = new ArrayList<>();
    }


    private void initListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goBack already calls finish, so finish runs twice on this path.
                goBack();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key always leaves through goBack.
        goBack();
    }

    private void goBack() {
        if (mInputTaskMark != null) {
            // The keyboard is hidden through the focused view's window token before the fragment
            // is dismissed, so it does not stay open over the closing screen.
            if (mInputTaskMark.isAdded()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mInputTaskMark.dismiss();
            }
        }
        finish();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * The presenter callbacks this screen leaves empty are not acted on; only the detail callback
     * drives the UI.
     */
    @Override
    public void startWorkOrderSuccess(String message) {

    }

    @Override
    public void endWorkOrderSuccess(String message) {

    }

    @Override
    public void getWorkOrderDetailJsonSuccess(WorkOrderDetailJson data) {
        // A null reply leaves the screen with its layout defaults and an empty map.
        if (data != null) {
            String workName = data.getName();
            if (workName != null) {
                titleBar.setTitle(workName);
            }
            //设置标题栏左侧按钮
            titleBar.setLeftView(initleftview());
            //设置标题栏右侧按钮
            ImageView rightview = new ImageView(this);
            rightview.setBackgroundResource(R.mipmap.btn_help_bg);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(PixelUtil.dp2px(20, this),
                    PixelUtil.dp2px(20, this));
            rightview.setLayoutParams(linearParams);
            titleBar.setRightView(rightview);
            // The help icon is created and attached but kept hidden.
            rightview.setVisibility(View.GONE);
            // tv_title and tv_time are looked up here rather than in initView, so they stay null
            // until the first detail reply.
            inittopview();

            if (data != null) {
                String name = data.getName();
                // Start and end are joined as start-end only when both exist; otherwise tv_time
                // keeps its layout text.
                String time = data.getPlanStartTime() != null && data.getPlanEndTime() != null
                        ? data.getPlanStartTime() + "-" + data.getPlanEndTime() : null;
                if (name != null) {
                    tv_title.setText(name);
                }
                if (time != null) {
                    tv_time.setText(time);
                }
            }

            List<WorkOrderWorkIndexListJson> list = data.getWorkIndexList();
            // With an empty or null index list the RecyclerView gets no layout manager or adapter.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    treeNodes.add(getTreeNode(list.get(i)));
                }
                xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                // One binder renders TreeChild leaves and the other TreeParent groups, matching
                // the node types getTreeNode builds.
                treeViewAdapter = new TreeViewAdapter(treeNodes, Arrays.asList(new TreeChildNodeBinder(), new TreeParentNodeBinder()));
                xRecyclerView.setAdapter(treeViewAdapter);
            }

            String planWorkPath = data.getPlanPath();
            List<LatLng> planList;
            if (!TextUtils.isEmpty(planWorkPath)) {
                planList = new ArrayList<>();
                // 取最后一个"@"之后的部分，点以","分隔，经纬度以空格分隔
                if (planWorkPath.contains("@")){
                    String[] split = planWorkPath.split("@");
                    String lastSegment = split[split.length-1];
                    if (lastSegment.contains(",")){
                        String[] points = lastSegment.split(",");
                        for (int i=0;i<points.length;i++){
                            String point = points[i];
                            if (point.contains(" ")){
                                String[] coordinates = point.split(" ");
                                if (coordinates.length>=2){
                                    try {
                                        // A point without a space or with an unparsable number is
                                        // dropped alone, and the rest of the route is kept.
                                        LatLng latLng = new LatLng(Double.valueOf(coordinates[0]),Double.valueOf(coordinates[1]));
                                        planList.add(latLng);
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                planList = new ArrayList<>();
                try {
                    // With no points, initMapData draws nothing and only refits the camera if
                    // latLngsOfBunds already holds two or more points.
                    initMapData(planList, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (planList.size() > 0) {
                // Drawing happens only when at least one point parsed.
                initMapData(planList, null);
            }
        }
    }

    @Override
    public void getWorkIndexDetailSuccess(List<WorkIndexDetailJson> data) {

    }

    @Override
    public void getNearRiverListSuccess(GetNearRiverList data) {

    }

    @Override
    public void saveWorkOrderDetailSuccess(String message) {

    }

    /**
     * Builds the tree recursively: an entry with a non-empty son list becomes a TreeParent holding
     * one child per son, at any depth; any other entry becomes a leaf.
     */
    public TreeNode getTreeNode(WorkOrderWorkIndexListJson json) {
        // A null entry returns null, and the caller adds that null as it is.
        TreeNode node = null;
        if (json != null) {
            if (json.getSonList() != null && json.getSonList().size() > 0) {
                node = new TreeNode(new TreeParent(json.getIndexName()));
                List<WorkOrderWorkIndexListJson> list = json.getSonList();
                for (int i = 0; i < list.size(); i++) {
                    node.addChild(getTreeNode(list.get(i)));
                }
            } else {
                // The leaf keeps the whole entry so its binder can reach fields beyond the name.
                node = new TreeNode(new TreeChild(json.getIndexName(), json));
            }
        }
        return node;
    }

    private void inittopview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
}
    /**
     * The grant callback is empty, so granting a permission triggers nothing further here.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    /******************************* * 地图 * ******************************/
    private void initMap() {
        // Request code 6 goes to PermissionUtils; the map setup below does not wait for the user's
        // answer.
        PermissionUtils.requestPermission(this, 6, mPermissionGrant);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                // The service helper is called before binding. Each call to activate creates a new
                // ServiceConnection and replaces the field; deactivate unbinds it, and onDestroy
                // unbinds one still bound.
                PatrolingLocationService.startService(ActivityPlanTask.this, workOrderJson, apiKey, userId);
                Intent intent = new Intent("com.melsafen.skxcpt.PatrolingLocationService");
                // Setting the class makes the bind target PatrolingLocationService directly rather
                // than relying on the action string alone.
                intent.setClass(ActivityPlanTask.this, PatrolingLocationService.class);
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        // The cast assumes the service returns its MsgBinder from onBind.
                        PatrolingLocationService.MsgBinder binder = (PatrolingLocationService.MsgBinder)
                                iBinder;
                        mapLocationService = binder.getService();
                        if (mapLocationService != null) {
                            mapLocationService.setOnLocationChangedListener(new PatrolingLocationService
                                    .OnLocationChangedListener() {
                                @Override
                                public void OnLocationChanged(AMapLocation aMapLocation) {
                                    if (aMapLocation != null) {
                                        // Only fixes with LOCATION_SUCCESS reach the map; failed
                                        // fixes are ignored.
                                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                            mListener.onLocationChanged(aMapLocation);
                                            if (isFirstLocationChanged) {
                                                latLngsOfBunds.add(new LatLng(aMapLocation.getLatitude(),
                                                        aMapLocation.getLongitude()));
                                                // Example: if the plan drew two points, the first
                                                // fix makes three and the camera fits all three with
                                                // 150 px padding; if no plan is drawn yet the single
                                                // point is kept, so a later initMapData includes it.
                                                if (latLngsOfBunds.size() >= 2) {
                                                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                                    for (LatLng latLng : latLngsOfBunds) {
                                                        boundsBuilder.include(latLng);
                                                    }
                                                    LatLngBounds bounds = boundsBuilder.build();
                                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                                                }
                                                isFirstLocationChanged = false;
                                            }
                                            //上传任务轨迹逻辑
                                            if (canUploadWorkPath) {
                                                LatLng latLng = new LatLng(aMapLocation.getLatitude(),
                                                        aMapLocation.getLongitude());
                                                // The first recorded fix creates the blue line;
                                                // later fixes read its points, append one and set
                                                // them back.
                                                if (polyline_true == null) {
                                                    polyline_true = aMap.addPolyline(new PolylineOptions().add(latLng)
                                                            .color(Color.BLUE).useGradient(true).width(10));
                                                } else {
                                                    List<LatLng> list = polyline_true.getPoints();
                                                    list.add(latLng);
                                                    polyline_true.setPoints(list);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            mapLocationService.setUpLoadWorkPathSuccessListern(new PatrolingLocationService
                                    .UpLoadWorkPathSuccessListern() {
                                @Override
                                public void upLoadWorkPathSuccess(String message) {
                                    // Upload results from the service are shown as a toast.
                                    showToast(message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {

                    }
                };
                // BIND_AUTO_CREATE creates the service if it is not already running.
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void deactivate() {
                if (serviceConnection != null) {
                    unbindService(serviceConnection);
                    serviceConnection = null;
                }
            }
        });

        UiSettings settings = aMap.getUiSettings();
        // Shows the map's own button for returning to the current position.
        settings.setMyLocationButtonEnabled(true);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 设置默认放大
        // Enabling my-location makes the map call the LocationSource's activate above, which
        // starts and binds the service.
        aMap.setMyLocationEnabled(true);// 显示我的位置的小蓝点
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Draws the plan in green and the actual path in blue, adds their points to latLngsOfBunds,
     * then fits the camera to everything collected.
     */
    private void initMapData(List<LatLng> plan, List<LatLng> truePath) {
        if (plan != null && plan.size() > 0) {
            // The first call creates the polyline; later calls extend the same line rather than
            // drawing a new one.
            if (polyline_plan == null) {
                polyline_plan = aMap.addPolyline(new PolylineOptions().addAll(plan).color(Color.GREEN)
                        .useGradient(true).width(10));
            } else {
                List<LatLng> list = polyline_plan.getPoints();
                list.addAll(plan);
                polyline_plan.setPoints(list);
            }
            // Markers are added on every call, never replaced: a three-point plan gets a start
            // marker at the first point and an end marker at the third, while a one-point plan
            // gets only the start marker.
            if (plan.size() >= 1) {
                aMap.addMarker(new MarkerOptions().position(plan.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)).anchor(0.5f, 1.0f));
                if (plan.size() >= 2) {
                    aMap.addMarker(new MarkerOptions().position(plan.get(plan.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)).anchor(0.5f, 1.0f));
                }
            }
            for (LatLng latLng : plan) {
                latLngsOfBunds.add(latLng);
            }
        }
        // Every call shown here passes null for truePath, so this branch does nothing on those
        // paths.
        if (truePath != null && truePath.size() > 0) {
            if (polyline_true == null) {
                polyline_true = aMap.addPolyline(new PolylineOptions().addAll(truePath).color(Color.BLUE)
                        .useGradient(true).width(10));
            } else {
                List<LatLng> list = polyline_true.getPoints();
                list.addAll(truePath);
                polyline_true.setPoints(list);
            }
            if (truePath.size() >= 1) {
                aMap.addMarker(new MarkerOptions().position(truePath.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.man)).anchor(0.5f, 1.0f));
            }
            for (LatLng latLng : truePath) {
                latLngsOfBunds.add(latLng);
            }
        }
        // Example: a two-point plan plus one earlier location fix gives three points, and the
        // camera fits their bounding box with 150 px padding; a single point leaves the camera
        // unchanged.
        if (latLngsOfBunds.size() >= 2) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngsOfBunds) {
                boundsBuilder.include(latLng);
            }
            LatLngBounds bounds = boundsBuilder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused together with the activity so it keeps rendering in
        // step.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /******************************* * 地图 * ******************************/
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /******************************* * 地图 * ******************************/
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /******************************* * 地图 * ******************************/
        mMapView.onDestroy();
        /******************************* * 地图 * ******************************/
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode  回调码
     * @param permissions  申请的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Forwards the result to PermissionUtils with the same grant callback used when
        // requesting.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    public void addSelfWorkTaskProjectSuccess(String data) {

    }
}
