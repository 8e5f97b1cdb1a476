/* Stand-in for AMap's Polyline (com.amap.api.maps.model), which is not served: a line AMap keeps in
 * its list of drawn lines (nothing is drawn); its points can be read and replaced, remove() takes it
 * off the map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<Polyline> map;
    private List<LatLng> points;

    /** map: the list of lines of the AMap this one is drawn on. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
    }

    /** A copy the caller may change and give back through setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
