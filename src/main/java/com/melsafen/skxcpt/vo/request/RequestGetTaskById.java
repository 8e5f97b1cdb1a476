/*
 * Carries key, user and item id in private fields without getters, so the values are set once by
 * the constructor and no method of this class can read them.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestGetTaskById extends BaseRequest {

	private String apiKey;
	private String userId;
	private String id;

	public RequestGetTaskById(String apiKey, String userId, String id) {
		this.apiKey = apiKey;
		this.userId = userId;
		this.id = id;
	}
}
