/*
 * Record of an order from the old server. Every field is a string exactly as received, and there
 * are only getters, so values are set only by deserialization. It is Serializable so it can be
 * carried in an Intent.
 */
package com.melsafen.skxcpt.entity.bean;

import java.io.Serializable;

/**
 * A work order of the old /xuncha server. workUserId and workOwnerId are ids, not names.
 */
public class WorkOrderOld implements Serializable {
    private String name;
    private String sort;
    private String bodyName;
    private String planPath;
    /**
     * This is kept as text rather than a boolean, so compare it as a string.
     */
    private String isPoint;
    private String workPath;
    /**
     * Times are kept as raw text; nothing here parses or checks them.
     */
    private String startTime;
    private String endTime;
    private String workUserId;
    private String workOwnerId;
    /**
     * status and result are raw strings, so compare them to string values.
     */
    private String status;
    private String result;
    private String remarks;

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getBodyName() {
        return bodyName;
    }

    public String getPlanPath() {
        return planPath;
    }

    public String getIsPoint() {
        return isPoint;
    }

    public String getWorkPath() {
        return workPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWorkUserId() {
        return workUserId;
    }

    public String getWorkOwnerId() {
        return workOwnerId;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getRemarks() {
        return remarks;
    }
}
