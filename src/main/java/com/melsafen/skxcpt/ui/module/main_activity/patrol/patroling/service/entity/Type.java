package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity;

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

    private static final double EARTH_RADIUS = 6371000;

    /**
     * True when the two fixes are more than BREAK_DISTANCE metres or BREAK_TIME ms apart, so the
     * second one starts a new line (point type 3).
     */
    public static boolean isBreak(double lat1, double lng1, double lat2, double lng2, long time1, long time2) {
        if (Math.abs(time2 - time1) > BREAK_TIME) {
            return true;
        }
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double distance = 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return distance > BREAK_DISTANCE;
    }
}
