/*
 * Plain request holder whose public string fields callers assign directly, with no checks.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * 获取卡片信息
 */
public class GetCprlInfoRequest extends BaseRequest{
	
	public String apiKey;
	
	public String userId;
	
	/** 数字编号 */
	public String  workId;

}
