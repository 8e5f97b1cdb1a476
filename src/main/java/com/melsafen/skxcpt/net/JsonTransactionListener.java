/*
 * Parses the reply text into a BaseResponse with the app's shared Gson before subclasses see it.
 */
package com.melsafen.skxcpt.net;

import com.google.gson.JsonSyntaxException;
import com.melsafen.skxcpt.base.BaseResponse;
import com.melsafen.skxcpt.utils.CommonUtils;

/**
 * 把回复正文解析成 BaseResponse；解析失败时调用 onFailure(-1)
 */
public abstract class JsonTransactionListener extends StringTransactionListener {

    /**
     * Final, so a subclass cannot skip parsing; it implements the BaseResponse overload instead.
     */
    @Override
    public final void onSuccess(String result) {
        BaseResponse response;
        try {
            response = CommonUtils.getGson().fromJson(result, BaseResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            onFailure(-1);
            return;
        }
        // Gson returns null for an empty body, so that case is also reported as a failure with -1
        // rather than passing null on.
        if (response == null) {
            onFailure(-1);
            return;
        }
        onSuccess(response);
    }

    public abstract void onSuccess(BaseResponse response);
}
