/*
 * Serializable detail of one work order. It combines the order's own data (code, name, planned
 * start and end, remarks, taskId, projectId) with patrol totals, a media list and the list of
 * index entries. The counts for wrong items, time, images, distance and steps are all kept as
 * strings, so any number parsing or formatting happens in callers. The walked route is a list of
 * PatrolingPoint objects, while the planned route stays one string.
 */
package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs PatrolingPoint, WorkIndexDetailMediaJson and
 * WorkOrderWorkIndexListJson to be Serializable, as they sit in its lists.
 */
public class WorkOrderDetailJson implements Serializable {
    /**
     * 任务索引编号
     */
    private Integer taskId;
    /**
     * 项目primaryKey
     */
    private Integer projectId;
    // 小地图图片
    private List<WorkIndexDetailMediaJson> imageList;
    // 总异常
    private String wrongCount;

    /**
     * 巡河用时
     */
    private String timeCount;
    /**
     * 巡查照片总数
     */
    private String imageCount;
    /**
     * 巡河里程
     */
    private String totalDistance;
    /**
     * 巡河步数
     */
    private String totalStepCount;
    // 总巡河线
    private List<PatrolingPoint> totalPath;
    /**
     * 计划路径
     */
    private String planPath;

    /**
     * Kept as text, so a count like "3" is never checked as a number; comparing two counts as
     * strings puts "10" before "9".
     */
    public String getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(String wrongCount) {
        this.wrongCount = wrongCount;
    }
    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * totalDistance and totalStepCount come back exactly as stored; no unit or rounding is applied
     * here.
     */
    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalStepCount() {
        return totalStepCount;
    }

    public void setTotalStepCount(String totalStepCount) {
        this.totalStepCount = totalStepCount;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; it is
     * null when never set.
     */
    public List<PatrolingPoint> getTotalPath() {
        return totalPath;
    }

    public void setTotalPath(List<PatrolingPoint> totalPath) {
        this.totalPath = totalPath;
    }

    public String getPlanPath() {
        return planPath;
    }

    public void setPlanPath(String planPath) {
        this.planPath = planPath;
    }

    /**
     * taskId and projectId are boxed Integers, so unboxing either into an int while it is null
     * throws NullPointerException.
     */
    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public List<WorkIndexDetailMediaJson> getImageList() {
        return imageList;
    }

    public void setImageList(List<WorkIndexDetailMediaJson> imageList) {
        this.imageList = imageList;
    }

    /**
     * 任务编号
     */
    private String code;
    /**
     * 计划巡河开始时间
     */
    private String planStartTime;
    /**
     * 任务名称
     */
    private String name;
    /**
     * 计划巡河结束时间
     */
    private String planEndTime;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 巡查索引集
     */
    private List<WorkOrderWorkIndexListJson> workIndexList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Null until set; a missing list and an empty one are different states that callers may need
     * to treat alike.
     */
    public List<WorkOrderWorkIndexListJson> getWorkIndexList() {
        return workIndexList;
    }

    public void setWorkIndexList(List<WorkOrderWorkIndexListJson> workIndexList) {
        this.workIndexList = workIndexList;
    }
}
