/* Stand-in for AMap's AMapLocationClient (com.amap.api.location), which is not served. The location
 * device is the host's: this client asks Android's own LocationManager for updates at the option's
 * interval (GPS for Device_Sensors, network for Battery_Saving, both for Hight_Accuracy), on the main
 * Looper, and hands each fix to its listener as an AMapLocation in GCJ-02 coordinates (the same
 * transform as CoordinateConverter). Error codes: 12 without location permission or provider, 15 for
 * a mock fix when mock locations are not allowed. */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_MOCK_LOCATION = 15;
    /** A GPS fix at least this accurate (metres) counts as a good GPS signal. */
    private static final float GOOD_GPS_ACCURACY = 50;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> requests = new ArrayList<LocationListener>();
    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean mockEnable;
    private long interval = 2000;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        locationMode = option.locationMode;
        onceLocation = option.onceLocation;
        mockEnable = option.mockEnable;
        interval = option.interval;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> providers = locationManager.getAllProviders();
        if (locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving && fine
                && providers.contains(LocationManager.GPS_PROVIDER)) {
            request(LocationManager.GPS_PROVIDER);
        }
        if (locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors && coarse
                && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            request(LocationManager.NETWORK_PROVIDER);
        }
        if (requests.isEmpty()) {
            // Code 12 is AMap's code for a missing location permission; this client also gives it
            // when permission is held but no matching provider exists, and only the info text
            // tells the two cases apart.
            error(ERROR_NO_PERMISSION, coarse ? "没有可用的定位提供者" : "缺少定位权限");
        }
    }

    public void stopLocation() {
        for (LocationListener request : requests) {
            locationManager.removeUpdates(request);
        }
        requests.clear();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String provider) {
        LocationListener request = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        requests.add(request);
        locationManager.requestLocationUpdates(provider, interval, 0, request, Looper.getMainLooper());
    }

    private void deliver(Location location) {
        if (onceLocation) {
            stopLocation();
        }
        AMapLocation aMapLocation = new AMapLocation(location);
        if (!mockEnable && location.isFromMockProvider()) {
            aMapLocation.errorCode = ERROR_MOCK_LOCATION;
            aMapLocation.errorInfo = "疑似模拟位置";
        } else {
            double[] gcj = CoordinateConverter.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
            aMapLocation.setLatitude(gcj[0]);
            aMapLocation.setLongitude(gcj[1]);
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                aMapLocation.gpsAccuracyStatus = location.hasAccuracy() && location.getAccuracy() <= GOOD_GPS_ACCURACY
                        ? AMapLocation.GPS_ACCURACY_GOOD : AMapLocation.GPS_ACCURACY_BAD;
            }
        }
        if (listener != null) {
            listener.onLocationChanged(aMapLocation);
        }
    }

    private void error(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation aMapLocation = new AMapLocation(new Location("lbs"));
                aMapLocation.errorCode = code;
                aMapLocation.errorInfo = info;
                if (listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });
    }
}
