/*
 * Paged per-user task query; the constructor sets all six values once, into private fields that
 * have no getters.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestGetTasksByUserOld extends BaseRequest {

	private String apiKey;
	private String userId;
	private String status;
	/**
	 * Unlike the string fields, page and rows are primitive ints, so they can never be null.
	 */
	private int page;
	private int rows;
	private String uid;
	
	public RequestGetTasksByUserOld(String apiKey, String userId,
			String status, int page, int rows, String uid) {
		this.apiKey = apiKey;
		this.userId = userId;
		this.status = status;
		this.page = page;
		this.rows = rows;
		this.uid = uid;
	}
	
	

}
