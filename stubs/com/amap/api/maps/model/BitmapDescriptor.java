/* Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model), which is not served: a marker icon,
 * kept as its drawable resource id (nothing is drawn). */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
