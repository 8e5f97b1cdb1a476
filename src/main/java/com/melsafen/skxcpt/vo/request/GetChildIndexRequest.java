/*
 * Plain request holder with three public fields assigned directly by callers.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class GetChildIndexRequest extends BaseRequest{
	
	public String apiKey;
	public String userId;
	public Integer indexId;
	
}
