/*
 * Ajax-side update request for a work item, built on BaseAjaxRequest with the same seventeen
 * string fields as the plain update request. It is filled either by the no-argument constructor
 * plus setters or by one of two full constructors. It has no copy-from-WorkOrderOld method, so the
 * caller must supply the current values of any fields it wants kept. No field is validated.
 */
package com.melsafen.skxcpt.vo.request.afinal;

import com.melsafen.skxcpt.base.BaseAjaxRequest;

/**
 * 更新工单参数类
 * 
 * @see com.melsafen.skxcpt.entity.bean.WorkOrderOld
 */
public class AjaxRequestUpdateWorkOrder extends BaseAjaxRequest {
	// 提供最原始的参数,同时不强制去设置所有参数
	private String apiKey;
	private String userId;
	/**
	 * Selects the item to update; nothing here checks that it is set.
	 */
	private String id;
	private String name;
	private String sort;
	private String bodyname;
	private String planpath;
	private String ispoint;
	private String workpath;
	private String starttime;
	private String endtime;
	private String workuser;
	private String workowner;
	private String status;
	private String result;
	private String remarks;
	/**
	 * The only field the sixteen-argument constructor omits, so there it stays null unless
	 * setIsonlypath is called.
	 */
	private String isonlypath;

	/**
	 * All fields start null; set only the values being changed.
	 */
	public AjaxRequestUpdateWorkOrder() {
	}

	/**
	 * Same order as the full form but without isonlypath, which remains null.
	 */
	public AjaxRequestUpdateWorkOrder(String apiKey, String userId, String id,
			String name, String sort, String bodyname, String planpath,
			String ispoint, String workpath, String starttime, String endtime,
			String workuser, String workowner, String status, String result,
			String remarks) {
		this.apiKey = apiKey;
		this.userId = userId;
		this.id = id;
		this.name = name;
		this.sort = sort;
		this.bodyname = bodyname;
		this.planpath = planpath;
		this.ispoint = ispoint;
		this.workpath = workpath;
		this.starttime = starttime;
		this.endtime = endtime;
		this.workuser = workuser;
		this.workowner = workowner;
		this.status = status;
		this.result = result;
		this.remarks = remarks;
	}

	/**
	 * Seventeen-argument form in field order; since every argument is a String, swapped positions
	 * such as endtime passed as starttime compile without warning.
	 */
	public AjaxRequestUpdateWorkOrder(String apiKey, String userId, String id,
			String name, String sort, String bodyname, String planpath,
			String ispoint, String workpath, String starttime, String endtime,
			String workuser, String workowner, String status, String result,
			String remarks, String isonlypath) {
		// Each argument goes into the same-named field with no defaulting, trimming or null check.
		this.apiKey = apiKey;
		this.userId = userId;
		this.id = id;
		this.name = name;
		this.sort = sort;
		this.bodyname = bodyname;
		this.planpath = planpath;
		this.ispoint = ispoint;
		this.workpath = workpath;
		this.starttime = starttime;
		this.endtime = endtime;
		this.workuser = workuser;
		this.workowner = workowner;
		this.status = status;
		this.result = result;
		this.remarks = remarks;
		this.isonlypath = isonlypath;
	}

	/**
	 * Plain accessor pairs follow; they store and return values unchanged, null included.
	 */
	public String getIsonlypath() {
		return isonlypath;
	}

	public void setIsonlypath(String isonlypath) {
		this.isonlypath = isonlypath;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getBodyname() {
		return bodyname;
	}

	public void setBodyname(String bodyname) {
		this.bodyname = bodyname;
	}

	public String getPlanpath() {
		return planpath;
	}

	public void setPlanpath(String planpath) {
		this.planpath = planpath;
	}

	public String getIspoint() {
		return ispoint;
	}

	public void setIspoint(String ispoint) {
		this.ispoint = ispoint;
	}

	public String getWorkpath() {
		return workpath;
	}

	public void setWorkpath(String workpath) {
		this.workpath = workpath;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getWorkuser() {
		return workuser;
	}

	public void setWorkuser(String workuser) {
		this.workuser = workuser;
	}

	public String getWorkowner() {
		return workowner;
	}

	public void setWorkowner(String workowner) {
		this.workowner = workowner;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
