/* Stand-in for AMap's AMap (com.amap.api.maps), which is not served. The renderer is a device this
 * build can't have: this map draws nothing but keeps what is made on it (markers, polylines, camera
 * moves, settings, the my-location point), and getMarkers()/getPolylines() let a caller read what was
 * drawn. Enabling my-location activates the LocationSource with the map's own listener; the
 * OnMapLoadedListener hears once, after the MapView's first layout. */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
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
    private final List<CameraUpdate> cameraMoves = new ArrayList<CameraUpdate>();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private int mapType = MAP_TYPE_NORMAL;
    private Location myLocation;
    private boolean laidOut;
    private OnMapLoadedListener onMapLoadedListener;

    /** The my-location layer: keeps the fix; the first one moves the camera there when locating. */
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            if (first && myLocationType == LOCATION_TYPE_LOCATE) {
                cameraMoves.add(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()),
                        Float.NaN, null, 0));
            }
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
        cameraMoves.add(update);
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

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMapType(int type) {
        mapType = type;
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
