/*
 * Reports whether the GPS location provider is switched on, asking the system LocationManager;
 * network-based location is not considered.
 */
package com.melsafen.skxcpt.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * GPS 定位是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
