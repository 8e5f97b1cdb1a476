/* Stand-in for AMap's DPoint (com.amap.api.location), which is not served: a point, latitude first. */
package com.amap.api.location;

public class DPoint {

    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
