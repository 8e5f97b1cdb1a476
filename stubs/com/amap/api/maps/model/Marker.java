/* Stand-in for AMap's Marker (com.amap.api.maps.model), which is not served: a marker AMap keeps
 * (nothing is drawn); getPosition() tells where it was put. */
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
