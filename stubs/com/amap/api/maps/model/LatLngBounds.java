/* Stand-in for AMap's LatLngBounds (com.amap.api.maps.model), which is not served: bounds for a camera
 * move. Its Builder takes the points; nothing is drawn, so the box is not worked out. */
package com.amap.api.maps.model;

public class LatLngBounds {

    LatLngBounds() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
