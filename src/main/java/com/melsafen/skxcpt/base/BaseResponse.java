/*
 * Keeps the success flag and the raw data element. Callers parse data into their own type.
 */
package com.melsafen.skxcpt.base;

import com.google.gson.JsonElement;

/**
 * JsonTransactionListener 解析出的回复: {"success":true,"data":{...}}
 */
public class BaseResponse {

    private boolean success;
    private JsonElement data;

    public boolean isSuccess() {
        return success;
    }

    public JsonElement getData() {
        return data;
    }
}
