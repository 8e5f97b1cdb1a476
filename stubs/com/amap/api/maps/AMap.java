/* Stand-in for AMap's AMap (com.amap.api.maps), which is not served. The renderer is a device this
 * build can't have: this map draws nothing but keeps the markers and polylines made on it, and
 * getMarkers()/getPolylines() let a caller read what was drawn; camera moves and settings are taken
 * and have no effect. Enabling my-location activates the LocationSource with the map's own listener,
 * which draws nothing and keeps the last fix for getMyLocation(); the OnMapLoadedListener hears once,
 * after the MapView's first layout. */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean laidOut;
    private OnMapLoadedListener onMapLoadedListener;
    private Location myLocation;

    /** The my-location layer: there is nothing to draw the fix on; it is kept. */
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** The last fix the LocationSource gave the my-location layer, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationType(int type) {
    }

    public void setMapType(int type) {
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (laidOut && listener != null) {
            postMapLoaded();
        }
    }

    /** What has been drawn, in the order it was added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** What has been drawn and not removed, in the order it was added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    void onLayout() {
        if (!laidOut) {
            laidOut = true;
            if (onMapLoadedListener != null) {
                postMapLoaded();
            }
        }
    }

    private void postMapLoaded() {
        final OnMapLoadedListener listener = onMapLoadedListener;
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (listener == onMapLoadedListener) {
                    listener.onMapLoaded();
                }
            }
        });
    }
}
