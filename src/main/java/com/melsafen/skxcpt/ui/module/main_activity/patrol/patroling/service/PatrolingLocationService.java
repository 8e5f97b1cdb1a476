/*
 * Runs a patrol as a foreground service with a high-accuracy location client that reports every
 * ten seconds. startService packs a work order, API key and user id into an Intent. onStartCommand
 * keeps the first non-null value of each, writes them into the shared work-path request, loads
 * this order's stored points from FinalDb in the background, and starts location the first time it
 * gets that far. Bound clients reach the instance through MsgBinder to receive fixes via
 * OnLocationChangedListener and upload news via UpLoadWorkPathSuccessListern. A successful upload
 * reported through saveWorkPathSuccess marks the uploaded points in the database.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.ActivityTaskStartNew;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingSaveWorkPathRequest;
import com.melsafen.skxcpt.ui.service.BaseService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PatrolingLocationService extends BaseService implements PatrolingLocationContract.View {
    String TAG = PatrolingLocationService.class.getSimpleName();


    public static final String Action_MapLocationService = "com.melsafen.skxcpt.PatrolingLocationService";
    public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";

    public static final String Tag_UploadPostion = "Tag_UploadPostion";


    /**
     * AmapLocation
     */
    public AMapLocationListener mLocationListener;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private boolean isFirstLocationChanged = true;

    /**
     * finalDb
     */
    public FinalDb mFinalDb;


    /**
     * 工单详情
     */
    WorkOrderJson workOrderJson;
    String apiKey;
    String userId;
    /**
     * 是否可以上传工作轨迹
     */
    boolean canUploadWorkPath = false;

    public static void startService(Context context, WorkOrderJson workOrderJson, String apiKey, String userId) {
        // The action string plus setClass make this an explicit intent that reaches only this
        // service; startService on a running instance just delivers another onStartCommand.
        final Intent intent = new Intent(Action_MapLocationService);
        intent.setClass(context, PatrolingLocationService.class);
        intent.putExtra(EXTRA_WorkOrder, workOrderJson);
        intent.putExtra(EXTRA_apikey, apiKey);
        intent.putExtra(EXTRA_userId, userId);
        context.startService(intent);
    }

    /**
     * A local Binder: getService works only for clients in the same process, which then get the
     * running instance directly and can set its listeners.
     */
    public class MsgBinder extends Binder {
        public PatrolingLocationService getService() {
            return PatrolingLocationService.this;
        }
    }




    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return new MsgBinder();
    }

    /**
     * Becomes 1 once the startup query finds stored points for this work order; this class never
     * sets it back to 0.
     */
    int pointType = 0;

    @Override
    public void saveWorkPathSuccess(String result, List<PatrolingPointDb> listResults) {
        // result is not read; each point in the list is marked uploaded and saved. A null or empty
        // list skips the loop, but the listener is still told, with a fixed message.
        if (listResults != null && listResults.size() > 0) {
            //把离线点的上传记录改为已上传
            for (int i = 0; i < listResults.size(); i++) {
                PatrolingPointDb patrolingPointDb = listResults.get(i);
                if (patrolingPointDb != null) {
                    patrolingPointDb.setUploadType(1);//1已上传
                    // Each row is updated by its own id, so every stored point keeps its own data.
                    mFinalDb.update(patrolingPointDb);
                }
            }
        }
        if(upLoadWorkPathSuccessListern !=null){
            upLoadWorkPathSuccessListern.upLoadWorkPathSuccess("上传定位成功");
        }
    }

    /**
     * Only one listener is held, so a later set replaces the earlier one; with none set, a success
     * goes no further than the database update.
     */
    UpLoadWorkPathSuccessListern upLoadWorkPathSuccessListern;

    public UpLoadWorkPathSuccessListern getUpLoadWorkPathSuccessListern() {
        return upLoadWorkPathSuccessListern;
    }

    public void setUpLoadWorkPathSuccessListern(UpLoadWorkPathSuccessListern upLoadWorkPathSuccessListern) {
        this.upLoadWorkPathSuccessListern = upLoadWorkPathSuccessListern;
    }

    public interface UpLoadWorkPathSuccessListern{
        void upLoadWorkPathSuccess(String msg);
    }

    /**
     * presenter
     */
    PatrolingLocationContract.Presenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        // The field is null on a fresh instance, so onCreate always creates the client here;
        // location does not start until onStartCommand.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
        }
        // The options ask for repeated high-accuracy fixes with addresses and no mock locations
        // every 10000 ms, which is about 360 fixes per hour while location runs.
        mLocationOption = new AMapLocationClientOption();
        //初始化AMapLocationClientOption对象
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
        mLocationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Prefers the application's shared database and opens one through GetDbHelper only when no
        // application instance exists; either way mFinalDb is set before onStartCommand queries
        // it.
        if (BaseApplication.getInstance() != null) {
            mFinalDb = BaseApplication.GetDbHelper();
        } else {
            mFinalDb = GetDbHelper();
        }
        // The service is its own View and Context, so upload successes come back to
        // saveWorkPathSuccess and errors to showToast.
        presenter = new PatrolingLocationPresenter(this, this);
    }

    public boolean isCanUploadWorkPath() {
        return canUploadWorkPath;
    }

    public void setCanUploadWorkPath(boolean canUploadWorkPath) {
        this.canUploadWorkPath = canUploadWorkPath;
    }

    /**
     * 服务定位轨迹需要的数据
     */

    PatrolingSaveWorkPathRequest patrolingSaveWorkPathRequest = new PatrolingSaveWorkPathRequest("", "", "", "", "");
    String str_simpleDateFormat = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat simpleDateFormat;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log.i(TAG, "onStartCommand");
        Log.i(TAG, "onStartCommand @ intent-->" + intent + "@ flags-->" + flags + "@ startId-->" + startId);
        //添加前台模式
        Intent notificationIntent = new Intent(this, ActivityTaskStartNew.class);
        // A notification is built on every start command; id 1 reuses the same foreground slot, so
        // repeated calls replace the notification rather than add one.
        Notification notification =
                new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.man)
                        .setContentText("巡查正在运行")
                        .setContentTitle("巡查正在运行")
                        .build()
                ;
        // Called before the intent check, so even a start command with a null intent puts the
        // service in the foreground.
        startForeground(1, notification);
        // A null intent has no extras, so setup is skipped and the state from earlier commands
        // stays as it is.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Each value is read only while its field is still null, so a later start for order B
        // leaves order A in place, while a missing extra is retried on the next command.
        if (workOrderJson == null) {
            workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_WorkOrder);
            if (workOrderJson != null) {

            }
        }
        if (apiKey == null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
        }
        if (userId == null) {
            userId = intent.getStringExtra(EXTRA_userId);
        }

        // These setters run on every start command with an intent, copying the kept values into
        // the request shared across uploads.
        patrolingSaveWorkPathRequest.setUserId(userId);
        patrolingSaveWorkPathRequest.setApiKey(apiKey);
        patrolingSaveWorkPathRequest.setWorkId(workOrderJson.getId());
        // The try covers only building and subscribing; the query itself runs later on an io
        // thread, outside this block.
        try {
            final long time = Calendar.getInstance().getTimeInMillis();
            // The query runs on the io scheduler. The result is assigned to patrolingPointDbs, sets
            // pointType and the elapsed time is logged on the main thread.
            Observable.create(new Observable.OnSubscribe<List<PatrolingPointDb>>() {
                @Override
                public void call(Subscriber<? super List<PatrolingPointDb>> subscriber) {
                    // Matches pointId against userId and the work order id joined with no
                    // separator: user 12 and order 345 give '12345'.
                    subscriber.onNext(
                            mFinalDb.findAllByWhere(PatrolingPointDb.class, "pointId = '"+userId+ workOrderJson.getId()+"'")
                    );
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PatrolingPointDb>>() {
                        @Override
                        public void call(List<PatrolingPointDb> patrolingPointDbs) {
                            PatrolingLocationService.this.patrolingPointDbs = patrolingPointDbs;
                            /**
                             * 根据list判断是否 上传数据
                             */
                            if (patrolingPointDbs != null && patrolingPointDbs.size() > 0) {
                                // Any stored point for this order counts, uploaded or not, because
                                // the query does not filter on upload state.
                                pointType = 1;
                            }
                            long nowTime = Calendar.getInstance().getTimeInMillis();
                            // Measured from before subscribing to delivery on the main thread, so
                            // the figure includes both thread hand-offs as well as the query.
                            Log.i("findTime", "---第一次查询时长---" + (nowTime - time) + "ms");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener doubles as a started flag: the client is wired and started only on the
        // first start command that reaches here, and later ones leave it running.
        if (mLocationListener == null) {
            //声明定位回调监听器
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Failed fixes are logged but still forwarded, so a listener has to check
                    // getErrorCode itself.
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() != 0) {
                            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                            Log.e(TAG + " AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                        // Only one position listener is held; with none set, fixes are dropped.
                        if (onLocationChangedListener != null) {
                            onLocationChangedListener.OnLocationChanged(aMapLocation);
                        }
                    }
                }
            };
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //启动定位
            mLocationClient.startLocation();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 位置变化
     */
    OnLocationChangedListener onLocationChangedListener;

    public void setOnLocationChangedListener(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    public interface OnLocationChangedListener {
        public void OnLocationChanged(AMapLocation location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroying the client, so a repeated call finds null and does
        // nothing.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        Log.i(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        // Returning true asks the system to call onRebind, not onBind, when clients bind again
        // after all have unbound.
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
        // Only replies tagged Tag_UploadPostion are logged and shown as a toast here; other tags
        // get only BaseService's handling.
        if (tag.equals(Tag_UploadPostion)) {
            Log.i(TAG,"位置上传成功"+result);
            showToast("位置上传成功");
        }
    }

    @Override
    public void getError(int errorCode, String error, String tag) {
        super.getError(errorCode, error, tag);
        // A failed position upload is only logged, with no toast.
        if (tag.equals(Tag_UploadPostion)) {
            Log.i(TAG,"位置上传失败"+"error:"+error);
        }
    }


    /**
     * 离线点（数据库中）
     */
    List<PatrolingPointDb> patrolingPointDbs;


    private int positionUploadCount = 0;

    /**
     * 获取数据库
     *
     * @return FinalDb
     */
    public FinalDb GetDbHelper() {
        // Opens the skxcdb database at version 5 with FinalDb's debug flag on; upgrades go through
        // the listener below.
        return FinalDb.create(this.getApplicationContext(), "skxcdb", true, 5, new FinalDb.DbUpdateListener() {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                try {
                    // Both ALTER statements run on every upgrade whatever oldVersion is, each in
                    // its own try, so one that fails, for example because its column already
                    // exists, does not stop the other.
                    db.execSQL("ALTER TABLE UserJson add User_Hand int");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE His add His_Time int");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
