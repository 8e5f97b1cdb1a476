/* Stand-in for AMap's CameraUpdate (com.amap.api.maps), which is not served: one camera move (a zoom
 * level or bounds to fit), made by CameraUpdateFactory; AMap.moveCamera takes it, with nothing to draw. */
package com.amap.api.maps;

public class CameraUpdate {

    CameraUpdate() {
    }
}
