/* Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model), which is not served: makes
 * marker icons from drawable resources. */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
