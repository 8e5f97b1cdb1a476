/*
 * Declares a map-and-location abstraction made of activity lifecycle hooks, view setup through
 * init, option setters and start/stop control. Fixes are delivered as LocationInfo through the
 * nested LocationListener.
 */
package com.melsafen.skxcpt.view.map.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melsafen.skxcpt.view.map.entity.LocationInfo;

public interface IMap {
    /**
     * Mode codes for setLocationMode. MapGaode ignores any other value.
     */
    int locationMode_Hight_Accuracy = 0;	//高精度定位模式
    int locationMode_Hight_Battery_Saving = 1;	//低功耗定位模式
    int locationMode_Hight_Device_Sensors = 2;	//仅用设备定位模式

    interface LocationListener {
        void onLocationChanged(LocationInfo locationInfo);
    }

    /**
     * The varargs Bundle lets callers leave out saved state. MapGaode reads only the first
     * element.
     */
    void onCreate(Context context, Bundle... savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestory();

    void onSaveInstanceState(Bundle outState);

    void init(Activity activity, int id);

    void setLocationChanged(LocationListener locationListener);

    void setLocationMode(int mode);

    void setNeedAddress(boolean isNeedAddress);

    void setOnceLocation(boolean isOnceLocation);

    void setWifiActiveScan(boolean isWifiActiveScan);

    void setMockEnable(boolean isMockEnable);

    void setInterval(int interval);

    void startLocation();

    void stopLocation();

    void destroyLocationClient();
}
