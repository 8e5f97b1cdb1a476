/* Stand-in for AMap's AMapLocation (com.amap.api.location), which is not served: an Android Location
 * (a fix of the device's LocationManager, in the map's coordinates) with AMap's error code and GPS
 * accuracy status. Made by AMapLocationClient. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_UNKNOWN = -1;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 for a usable fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }
}
