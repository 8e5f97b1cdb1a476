package com.melsafen.skxcpt.view.map.entity;

/**
 * A position handed from the map's location client to IMap.LocationListener.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
