/*
 * Request for a filtered count, holding user, key, a string time window and a status. Its only
 * constructor fills all five fields, and there is no no-argument constructor, so every instance
 * needs all five values up front.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestCountTask extends BaseRequest{
	
	public String userId;
	public String apiKey;
	
	/**
	 * 筛选结束时间
	 */
	public String endTime;
	
	/**
	 * 筛选开始时间
	 */
	public String startTime;
	
	/**
	 * 工单状态
	 */
	public String status;

	/**
	 * The end time comes before the start time in the arguments, so swapping them silently
	 * reverses the window.
	 */
	public RequestCountTask(String userId, String apiKey, String endTime,
			String startTime, String status) {
		this.userId = userId;
		this.apiKey = apiKey;
		this.endTime = endTime;
		this.startTime = startTime;
		this.status = status;
	}
	
}
