/*
 * Carries login credentials in two public strings that this class neither checks nor changes.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * @desc 登录请求格式
 */
public class LoginRequest extends BaseRequest{
	
	public String userName;
	public String password;
	
}
