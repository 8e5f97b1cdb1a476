package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity;

import java.io.Serializable;

/**
 * One track point as uploaded in saveWorkPath.do's JSONStr and returned in totalPath. x is the
 * longitude, y the latitude, time "yyyy-MM-dd HH:mm:ss", distance the metres from the previous
 * point. pointType "0", "3" and "4" start a new line, "1" and "2" continue it.
 */
public class PatrolingPoint implements Serializable {
    private String time;
    private String x;
    private String y;
    /**
     * 步数; the app always sends "0"
     */
    private String stepCount;
    private String distance;
    private String pointType;

    public PatrolingPoint() {
    }

    public PatrolingPoint(String time, String x, String y, String stepCount, String distance, String pointType) {
        this.time = time;
        this.x = x;
        this.y = y;
        this.stepCount = stepCount;
        this.distance = distance;
        this.pointType = pointType;
    }

    public String getTime() {
        return time;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getPointType() {
        return pointType;
    }
}
