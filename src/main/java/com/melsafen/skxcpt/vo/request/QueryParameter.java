/*
 * Request holder for a phone value; key starts with a preset default that callers may overwrite.
 */
package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;

public class QueryParameter  extends BaseRequest{


    public String phone;
    public String key = "YOUR_API_KEY";

}
