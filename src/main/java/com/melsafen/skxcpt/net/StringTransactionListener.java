/*
 * Subclasses must handle the reply text; overriding failure handling is optional, since the
 * default only logs a warning.
 */
package com.melsafen.skxcpt.net;

import android.util.Log;

/**
 * 请求回复的监听器: 成功时得到回复正文，失败时得到 HTTP 状态码(连接失败为 0)
 */
public abstract class StringTransactionListener {

    public abstract void onSuccess(String result);

    public void onFailure(int statusCode) {
        Log.w("StringTransaction", "request failed, status " + statusCode);
    }
}
