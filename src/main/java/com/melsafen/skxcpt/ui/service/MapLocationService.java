/*
 * Foreground service that runs continuous AMap location updates every 2000 ms and passes each
 * update to an optional listener. While canUploadWorkPath is true, every fifth successful fix is
 * appended to the workPath string. After each append, the whole path is posted with the work order
 * id. The order, API key and user id come from the intent built by startService. Bound clients get
 * the instance through MsgBinder to set the listener and upload flag. Upload responses come back
 * through getResult and getError, matched by Tag_UploadPostion.
 */
package com.melsafen.skxcpt.ui.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.activity.ActivityTaskStartNew;
import com.melsafen.skxcpt.vo.request.RequestUpdateTask;

public class MapLocationService extends BaseService {


    String TAG = MapLocationService.class.getSimpleName();

    /**
     * Extra key for the serialized WorkOrderJson read in onStartCommand.
     */
    public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";

    /**
     * 开启巡查定位的Service
     */
    public static final String Action_MapLocationService = "com.melsafen.skxcpt.PatrolingLocationService";

    /**
     * Tag attached to upload requests and checked in getResult and getError to pick out their
     * responses.
     */
    public static final String Tag_UploadPostion = "Tag_UploadPostion";

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener;

    //工单
    WorkOrderJson workOrderJson;
    /**
     * Optional observer set by a bound client; it receives every location callback, including
     * failed ones.
     */
    OnLocationChangedListener onLocationChangedListener;
    String userId;
    /**
     * Extra key for the user id; it must match the key used by startService.
     */
    public static final String EXTRA_userId = "EXTRA_userId";
    String apiKey;
    /**
     * Extra key for the API key; it must match the key used by startService.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";

    //记录轨迹点
    String workPath = "";
    //首次定位成功时在轨迹中加入分隔符
    private boolean isFirstLocationChanged = true;

    //是否记录并上传轨迹
    boolean canUploadWorkPath = false;

    //定位成功次数计数,满5次记录一个轨迹点
    private int positionUploadCount = 0;

    /**
     * 定位坐标改变的回调
     */
    public interface OnLocationChangedListener {
        void OnLocationChanged(AMapLocation aMapLocation);
    }

    /**
     * 开启serice的方法
     *
     * @param context
     */
    public static void startService(Context context, WorkOrderJson workOrderJson, String apikey, String userId) {
        // The intent carries both the action and the explicit service class, so it resolves
        // directly to this service.
        Intent intent = new Intent(Action_MapLocationService);
        intent.setClass(context, MapLocationService.class);
        intent.putExtra(EXTRA_WorkOrder, workOrderJson);
        intent.putExtra(EXTRA_apikey, apikey);
        intent.putExtra(EXTRA_userId, userId);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // A new MsgBinder is returned on each bind; all of them hand out this same service
        // instance.
        return new MsgBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // With the 2000 ms interval configured below and one point recorded per five successful
        // fixes, a point is added and uploaded about every 10 seconds while uploads are enabled.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否返回地址信息,包括省市名，电话，详细地址
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Starts false, so no points are recorded or sent until a client enables it through
     * setCanUploadWorkPath.
     */
    public boolean isCanUploadWorkPath() {
        return canUploadWorkPath;
    }

    public void setCanUploadWorkPath(boolean canUploadWorkPath) {
        this.canUploadWorkPath = canUploadWorkPath;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        Log.i(TAG, "onStartCommand @ intent-->" + intent + "@ flags-->" + flags + "@ startId-->" + startId);

        PendingIntent.getActivity(MapLocationService.this, 0, new Intent(this, ActivityTaskStartNew.class), 0);
        // Notification id 1 keeps the service in the foreground while location tracking runs.
        startForeground(1, new Notification.Builder(this)
                .setSmallIcon(R.mipmap.man)
                .setContentText("巡查正在运行")
                .setContentTitle("巡查正在运行")
                .build());

        //初始化工单
        if (workOrderJson == null && intent != null) {
            // The order is taken only while none is held yet; later starts with another order keep
            // the first one.
            WorkOrderJson intentWorkOrder = (WorkOrderJson) intent.getSerializableExtra(EXTRA_WorkOrder);
            if (intentWorkOrder != null) {
                this.workOrderJson = intentWorkOrder;
            }
        }
        // apiKey and userId start as null and are filled from the first intent that carries them;
        // later intents do not replace them.
        if (apiKey == null && intent != null)
            apiKey = intent.getStringExtra(EXTRA_apikey);
        if (userId == null && intent != null)
            userId = intent.getStringExtra(EXTRA_userId);


        //初始化定位监听器
        if (mLocationListener == null) {
            // The listener is created and location is started only on the first onStartCommand;
            // repeated starts skip this block, so location is not restarted.
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {

                    //回调定位变化监听器
                    if (onLocationChangedListener != null) {
                        onLocationChangedListener.OnLocationChanged(aMapLocation);
                    }

                    //收集轨迹坐标并上传.
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            //记录轨迹点
                            if (isFirstLocationChanged) {
                                // workPath starts as "", so the first successful fix makes it ";".
                                // The comma check below relies on this, and it also keeps workPath
                                // non-empty for the substring call.
                                workPath = workPath + ";";
                                isFirstLocationChanged = false;
                            }
                            if (canUploadWorkPath) {
                                // Only successful fixes made while uploads are enabled are
                                // counted; fixes before the flag is set do not add to the count.
                                ++positionUploadCount;
                                //每5次定位记录一个轨迹点并上传整条轨迹
                                if (positionUploadCount == 5) {
                                    //记录格式: 纬度 经度,纬度 经度
                                    if (workPath.substring(workPath.length() - 1).equals(";")) {
                                        workPath = workPath + aMapLocation.getLatitude() + " " + aMapLocation.getLongitude();
                                    } else {
                                        workPath = workPath + "," + aMapLocation.getLatitude() + " " + aMapLocation.getLongitude();
                                    }
                                    // The counter is reset whether or not the upload below
                                    // happens, so the next point is again five fixes away.
                                    positionUploadCount = 0;
                                    //填写上传请求参数
                                    if (!TextUtils.isEmpty(apiKey)
                                            && !TextUtils.isEmpty(userId)
                                            && !TextUtils.isEmpty(workPath)
                                            && workOrderJson != null
                                            && !TextUtils.isEmpty(workOrderJson.getId())
                                            ) {
                                        RequestUpdateTask requestUpdateTask = new RequestUpdateTask();
                                        requestUpdateTask.setApiKey(apiKey);
                                        requestUpdateTask.setUserId(userId);
                                        requestUpdateTask.setId(workOrderJson.getId());
                                        requestUpdateTask.setWorkpath(workPath);
                                        requestUpdateTask.setIsonlypath("1");
                                        // Each upload sends the whole accumulated path, not only
                                        // the newest point.
                                        mHttpPresenter.GetInfo(MapLocationService.this, requestUpdateTask
                                                , "https://203.0.113.20:8082/xuncha/api/project/work/updateWorkOrder.do"
                                                , HttpModelImpl.Post, Tag_UploadPostion);
                                    }
                                }
                            }
                        } else {
                            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                            Log.e(TAG + " AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                }
            };
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //启动定位

            mLocationClient.startLocation();
        }
        // Restart behaviour is left to the default Service implementation; the null checks on
        // intent above cover a restart that delivers no intent.
        return super.onStartCommand(intent, flags, startId);
    }


    //设置监听
    public void setOnLocationChangedListener(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy clears the queued HTTP requests first. The location client is then
        // stopped, destroyed and set to null.
        super.onDestroy();
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        Log.i(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        // Returning true asks the system to call onRebind, rather than onBind, when clients bind
        // again after all have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "onRebind");
        super.onRebind(intent);

    }

    @Override
    public void getResult(String result, String tag) {
        super.getResult(result, tag);
        // Only responses tagged as position uploads are handled here.
        if (tag.equals(Tag_UploadPostion)) {
            Log.i(TAG, "位置上传成功" + result);
            showToast("位置上传成功");
        }
    }

    @Override
    public void getError(int errorCode, String errorMessage, String tag) {
        super.getError(errorCode, errorMessage, tag);
        // Upload failures are only logged; workPath keeps its points, so the next upload sends
        // them again.
        if (tag.equals(Tag_UploadPostion)) {
            Log.i(TAG, "位置上传失败error:" + errorMessage);
        }
    }

    /**
     * onBind 回调函数返回此方法的实例，这样Service的内部方法就可以被具体调用
     */
    public class MsgBinder extends Binder {
        /**
         * 获取当前MapLocationService的实例
         *
         * @return
         */
        public MapLocationService getService() {
            // Gives bound clients direct access to setOnLocationChangedListener and
            // setCanUploadWorkPath on the running service.
            return MapLocationService.this;
        }
    }
}
