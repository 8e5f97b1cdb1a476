package com.melsafen.skxcpt.base;

/**
 * afinal 请求的基类，没有成员。
 */
public class BaseAjaxRequest {
}
