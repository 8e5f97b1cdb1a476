/*
 * Paged lookup request for work items filtered by status and type, with an optional result filter.
 * The two constructors differ only in result: the six-argument one leaves it null.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestFindWorkByType extends BaseRequest {

	public String userId;
	public String apiKey;

	/** 工单结果内容 */
	public String result;

	/** 工单状态 */
	public String status;

	/** 任务类型 */
	public String tasktype;

	/**
	 * The page number is kept as a string and is neither parsed nor range-checked here.
	 */
	public String page;

	public String rows;

	/**
	 * Leaves result null, for callers that don't filter on it.
	 */
	public RequestFindWorkByType(String userId, String apiKey, String status,
			String tasktype, String page, String rows) {
		this.userId = userId;
		this.apiKey = apiKey;
		this.status = status;
		this.tasktype = tasktype;
		this.page = page;
		this.rows = rows;
	}

	/**
	 * Full form; result sits between apiKey and status, so every later argument shifts one
	 * position compared with the six-argument constructor.
	 */
	public RequestFindWorkByType(String userId, String apiKey, String result,
			String status, String tasktype, String page, String rows) {
		this.userId = userId;
		this.apiKey = apiKey;
		this.result = result;
		this.status = status;
		this.tasktype = tasktype;
		this.page = page;
		this.rows = rows;
	}

}
