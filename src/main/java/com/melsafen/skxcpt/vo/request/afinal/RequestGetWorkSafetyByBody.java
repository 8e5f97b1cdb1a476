/*
 * Request carrying key, user and a body id, set once by the only constructor into private fields
 * that have no getters.
 */
package com.melsafen.skxcpt.vo.request.afinal;

import com.melsafen.skxcpt.base.BaseRequest;

public class RequestGetWorkSafetyByBody extends BaseRequest {

	private String apiKey;
	private String userId;
	private String taskbodyid;

	public RequestGetWorkSafetyByBody(String apiKey, String userId,
			String taskbodyid) {
		this.apiKey = apiKey;
		this.userId = userId;
		this.taskbodyid = taskbodyid;
	}

}
