package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * Decides whether two consecutive fixes belong to one line of the track.
 */
public class Type {
    /**
     * Fixes farther apart than this (metres) are not joined.
     */
    public static final double BREAK_DISTANCE = 500;
    /**
     * Fixes farther apart than this in time (ms) are not joined.
     */
    public static final long BREAK_TIME = 5 * 60 * 1000;

    /**
     * True when the two fixes are more than BREAK_DISTANCE metres or BREAK_TIME ms apart, so the
     * second one starts a new line (point type 3). The distance is the map's, as for the points'
     * distanceFromFront.
     */
    public static boolean isBreak(double lat1, double lng1, double lat2, double lng2, long time1, long time2) {
        if (Math.abs(time2 - time1) > BREAK_TIME) {
            return true;
        }
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2)) > BREAK_DISTANCE;
    }
}
