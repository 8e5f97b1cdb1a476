/*
 * Request body for the update check, with no fields beyond BaseRequest's.
 */
package com.melsafen.skxcpt.bigjin.requestbean;

import com.melsafen.skxcpt.base.BaseRequest;

public class UpdataRequest extends BaseRequest {
}
