/*
 * Gives data models GET and POST helpers that all hand off to the shared AsyncHttpNetCenter
 * instance, wrapping the caller's listener in a TransactionAsyncHttpStringHandler. Overloads
 * without parameters pass an empty map, and those taking a BaseRequest convert it with
 * getMapParams, so each chain ends in the map or RequestParams form. Headers are set and removed
 * on that same shared instance rather than per model.
 */
package com.melsafen.skxcpt.base;

import android.content.Context;

import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.net.TransactionAsyncHttpStringHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.Map;

public abstract class BaseModel {

    /**
     * Context given at construction; the request methods use the context passed to each call
     * instead.
     */
    Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void get(Context context, String url, StringTransactionListener transactionListener) {
        get(context, url, Collections.<String, String>emptyMap(), transactionListener);
    }

    public <T extends BaseRequest> void get(Context context, String url, T baseRequest, StringTransactionListener transactionListener) {
        get(context, url, baseRequest.getMapParams(), transactionListener);
    }

    // 请求方式 1 为 GET
    public void get(Context context, String url, Map<String, String> params, StringTransactionListener transactionListener) {
        // The 1 tells sendRequest to use GET; a new handler is built per request, so listeners are
        // not shared between calls.
        AsyncHttpNetCenter.getInstance().sendRequest(context, 1, url, params, new TransactionAsyncHttpStringHandler(transactionListener));
    }

    public void get(Context context, String url, RequestParams params, StringTransactionListener transactionListener) {
        AsyncHttpNetCenter.getInstance().sendRequest(context, 1, url, params, new TransactionAsyncHttpStringHandler(transactionListener));
    }

    public void post(Context context, String url, StringTransactionListener transactionListener) {
        post(context, url, Collections.<String, String>emptyMap(), transactionListener);
    }

    public <T extends BaseRequest> void post(Context context, String url, T baseRequest, StringTransactionListener transactionListener) {
        post(context, url, baseRequest.getMapParams(), transactionListener);
    }

    // 请求方式 2 为 POST
    public void post(Context context, String url, Map<String, String> params, StringTransactionListener transactionListener) {
        // 2 selects POST, matching the GET overloads otherwise.
        AsyncHttpNetCenter.getInstance().sendRequest(context, 2, url, params, new TransactionAsyncHttpStringHandler(transactionListener));
    }

    public void post(Context context, String url, RequestParams params, StringTransactionListener transactionListener) {
        AsyncHttpNetCenter.getInstance().sendRequest(context, 2, url, params, new TransactionAsyncHttpStringHandler(transactionListener));
    }

    public void setHeader(String header, String value) {
        AsyncHttpNetCenter.getInstance().setHeader(header, value);
    }

    public void removeHeader(String header) {
        AsyncHttpNetCenter.getInstance().removeHeader(header);
    }

}
