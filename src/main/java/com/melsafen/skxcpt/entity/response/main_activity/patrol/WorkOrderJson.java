package com.melsafen.skxcpt.entity.response.main_activity.patrol;

import java.io.Serializable;

/**
 * Dates, times and status are all kept as strings; this class does no parsing or format check, so
 * callers convert them.
 */
public class WorkOrderJson implements Serializable {

	/**
	 * 任务编码
	 */
	private String code;
	/**
	 * 任务开始日期
	 */
	private String workDate;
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
	 * 管段-任务索引
	 */
	private String id;
	/**
	 * 任务状态
	 */
	private String status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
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

	public String getId() {
		return id;
	}

	/**
	 * The id is separate from code; setters never keep the two in step.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 项目(河流)名称
	 */
	private String projectName;
	/**
	 * 实际巡河开始/结束时间, shown instead of the planned times once status is "2"
	 */
	private String realStartTime;
	private String realEndTime;
	/**
	 * 工单来源: 0 日常, 1 投诉, 2 临时, 3 自主巡河 (a number in the JSON)
	 */
	private int from;
	/**
	 * Old (/xuncha) server: the plan path ("code@lat lon,lat lon", several joined by ";") and the walked
	 * path ("lat lon,lat lon" segments joined by ";"), drawn by ActivityTaskStartNew
	 */
	private String planPath;
	private String workPath;

	public String getPlanPath() {
		return planPath;
	}

	public String getWorkPath() {
		return workPath;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getRealStartTime() {
		return realStartTime;
	}

	public String getRealEndTime() {
		return realEndTime;
	}

	public int getFrom() {
		return from;
	}
}
