package com.melsafen.skxcpt.entity.bean;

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
}
