/*
 * Like the five-field count request without status: user, key and a string time window, all set by
 * the only constructor.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestCountTask2 extends BaseRequest{
	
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
	 * As in the status variant, endTime precedes startTime in the argument list.
	 */
	public RequestCountTask2(String userId, String apiKey, String endTime,
			String startTime) {
		this.userId = userId;
		this.apiKey = apiKey;
		this.endTime = endTime;
		this.startTime = startTime;
	}
	
}
