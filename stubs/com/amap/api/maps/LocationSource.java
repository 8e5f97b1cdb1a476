/* Stand-in for AMap's LocationSource (com.amap.api.maps), which is not served: the app's source of
 * "my location" fixes; AMap activates it when the my-location layer is enabled. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /** Supplied by the map; the app passes each fix to it. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
