/*
 * Request holder with one public long-URL string that callers assign directly.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class TestRequest extends BaseRequest{
	
	/**
	 * 长URL地址
	 */
	public String longUrl;
	
}
