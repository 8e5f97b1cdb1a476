/*
 * Adapts the AMap map view and location client to the IMap interface. Lifecycle callbacks are
 * forwarded to the MapView found by init, and onCreate creates the location client that every
 * location method uses. The option setters write into one shared AMapLocationClientOption, which
 * startLocation hands to the client before starting. Fixes arrive through the listener installed
 * by setLocationChanged, which turns each AMapLocation into a LocationInfo holding only latitude
 * and longitude. The required order is init, then onCreate, then the listener and options, then
 * startLocation.
 */
package com.melsafen.skxcpt.view.map.imp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.melsafen.skxcpt.view.map.entity.LocationInfo;
import com.melsafen.skxcpt.view.map.interfaces.IMap;

public class MapGaode implements IMap {
    MapView mMapView;
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    private AMap aMap;
    

    @Override
    public void onCreate(Context context, Bundle... savedInstanceState) {
        // Only the first bundle is used. mMapView must already be set by init when a bundle is
        // passed.
        if (savedInstanceState!=null&&savedInstanceState.length>0){
            mMapView.onCreate(savedInstanceState[0]);  //  必调用
        }
    	// The client exists only after this call, so setLocationChanged, startLocation,
    	// stopLocation and destroyLocationClient all depend on onCreate having run.
    	mLocationClient = new AMapLocationClient(context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        mMapView.onResume(); // 必调用
    }

    @Override
    public void onPause() {
        mMapView.onPause();  // 必调用
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {
        mMapView.onDestroy();  // 必调用
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState); // 必调用
    }

    @Override
    public void init(Activity activity, int resid) {
        // resid must name a MapView in the activity's current layout, or the cast fails.
        mMapView = (MapView) activity.findViewById(resid);
        aMap = mMapView.getMap();
        // Both callbacks are empty, so the map never receives fixes through this source. Positions
        // reach callers only through the client listener.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                
            }

            @Override
            public void deactivate() {

            }
        });
    }

    @Override
    public void setLocationChanged(final LocationListener locationListener) {
        // Each call replaces the previous listener. Only latitude and longitude are copied;
        // address and accuracy are dropped.
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLatitude(location.getLatitude());
                locationInfo.setLongitude(location.getLongitude());
                locationListener.onLocationChanged(locationInfo);
            }
        };		//监听事件
        mLocationClient.setLocationListener(mLocationListener);
    }

    @Override
    public void setLocationMode(int mode) {    	
    	// Codes are the IMap constants. Any other value leaves the current mode unchanged.
    	if(mLocationOption != null) {
            switch (mode){
            case locationMode_Hight_Accuracy:
            	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
            case locationMode_Hight_Battery_Saving:
            	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case locationMode_Hight_Device_Sensors:
            	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                break;
            }
    	}


    }

    @Override
    public void setNeedAddress(boolean isNeedAddress) {
    	if(mLocationOption != null) {
            //设置是否需要显示地址信息
    		mLocationOption.setNeedAddress(isNeedAddress);
    	}

    }

    @Override
    public void setOnceLocation(boolean isOnceLocation) {
    	if(mLocationOption != null) {
            //设置是否只定位一次
            mLocationOption.setOnceLocation(isOnceLocation);
    	}
    }

    @Override
    public void setWifiActiveScan(boolean isWifiActiveScan) {
        //设置是否强制刷新WIFI
       mLocationOption.setWifiActiveScan(isWifiActiveScan);
    }

    @Override
    public void setMockEnable(boolean isMockEnable) {
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(isMockEnable);
    }

    /**
     * Stored only in the option; the new interval is used after the next startLocation.
     */
    @Override
    public void setInterval(int interval) {
    	/**
    	 * 设置定位间隔,单位毫秒
    	 */
    	mLocationOption.setInterval(interval);
    }


    /**
     * The option is applied right before starting, so any setter call made after this needs
     * another startLocation to be pushed to the client.
     */
    @Override
    public void startLocation() {
    	//设置定位参数
    	mLocationClient.setLocationOption(mLocationOption);
    	//开始定位
    	mLocationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        //停止定位
    	mLocationClient.stopLocation();
    }

    @Override
    public void destroyLocationClient() {
    	 /**
    	  * 销毁定位客户端
    	  */
        mLocationClient.onDestroy();
    }

}
