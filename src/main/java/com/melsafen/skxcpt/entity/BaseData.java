/*
 * Serializable holder for an apiKey, an int status and a message string, with plain accessors;
 * status starts at 0 and both strings at null until set.
 */
package com.melsafen.skxcpt.entity;

import java.io.Serializable;

public class BaseData implements Serializable {

	private String apiKey;
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getMsg() {
		return msg;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
