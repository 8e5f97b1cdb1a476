/* Stand-in for AMap's UiSettings (com.amap.api.maps), which is not served: takes the map's control
 * settings; there is nothing to draw them on. */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
