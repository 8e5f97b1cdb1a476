package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A track point stored on the device. pointId = userId + work order id, shared by every point of the
 * order; time is epoch milliseconds as text; uploadType 0 not uploaded, 1 uploaded.
 */
@Table(name = "patrolingpoint")
public class PatrolingPointDb {
    private int _id;
    private String pointId;
    private String longitude;
    private String latitude;
    private String time;
    private int pointType;
    private int uploadType;
    /**
     * Metres from the previous accepted point.
     */
    private float distanceFromFront;

    public PatrolingPointDb() {
    }

    public PatrolingPointDb(String pointId, String longitude, String latitude, String time, int pointType, int uploadType) {
        this.pointId = pointId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.pointType = pointType;
        this.uploadType = uploadType;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTime() {
        return time;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public float getDistanceFromFront() {
        return distanceFromFront;
    }

    public void setDistanceFromFront(float distanceFromFront) {
        this.distanceFromFront = distanceFromFront;
    }
}
