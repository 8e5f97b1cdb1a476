/*
 * Adapts loopj's byte-array callbacks to a StringTransactionListener and drops the headers and the
 * error object.
 */
package com.melsafen.skxcpt.net;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 把 loopj 的回复转成字符串交给 StringTransactionListener，回调在主线程执行
 */
public class TransactionAsyncHttpStringHandler extends AsyncHttpResponseHandler {

    private StringTransactionListener listener;

    public TransactionAsyncHttpStringHandler(StringTransactionListener listener) {
        // Binding to the main Looper makes loopj deliver both callbacks on the UI thread, whatever
        // thread created the handler.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body bytes are decoded with getCharset(), the handler's response charset.
        listener.onSuccess(TextHttpResponseHandler.getResponseString(responseBody, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        listener.onFailure(statusCode);
    }
}
