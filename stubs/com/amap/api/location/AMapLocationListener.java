/* Stand-in for AMap's AMapLocationListener (com.amap.api.location), which is not served: hears each
 * fix (or error) of an AMapLocationClient, on the main thread. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
