/* Stand-in for AMap's MarkerOptions (com.amap.api.maps.model), which is not served: what a marker is
 * made from; the position is kept, the icon and anchor are taken (nothing is drawn). */
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
