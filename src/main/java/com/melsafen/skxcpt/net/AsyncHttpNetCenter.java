/*
 * Sends every HTTP call through one shared loopj client, held by a lazily created singleton.
 * Callers choose GET or POST with an int code and pass a Context that tags the request for later
 * cancelling. The reply comes back through a TransactionAsyncHttpStringHandler. Because the client
 * is shared, a header set here applies to every later request from every caller until it is
 * removed.
 */
package com.melsafen.skxcpt.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 用 loopj 的 AsyncHttpClient 发送请求。请求按 Context 记录，clearRequestQueue(context) 取消它们。
 * 每个地址先经过 URLs.toServer。
 */
public class AsyncHttpNetCenter {

    /**
     * Created by the first getInstance call; the method is synchronized so two threads cannot each
     * build their own instance.
     */
    private static AsyncHttpNetCenter instance;

    /** 每个请求用自己的 HttpContext（父为客户端的，头、cookie 照旧），同时发出的请求不会拿到彼此的连接 */
    private AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                                                       HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    private AsyncHttpNetCenter() {
    }

    public static synchronized AsyncHttpNetCenter getInstance() {
        if (instance == null) {
            instance = new AsyncHttpNetCenter();
        }
        return instance;
    }

    /**
     * method: 1 为 GET，其余为 POST。params 中值为 null 的项不发送
     */
    public void sendRequest(Context context, int method, String url, Map<String, String> params,
                            TransactionAsyncHttpStringHandler handler) {
        // The map is wrapped in RequestParams so both overloads share one dispatch path.
        sendRequest(context, method, url, new RequestParams(params), handler);
    }

    public void sendRequest(Context context, int method, String url, RequestParams params,
                            TransactionAsyncHttpStringHandler handler) {
        // Only the exact value 1 means GET; 0, 2 or any other number, negatives included, sends a
        // POST.
        if (method == 1) {
            client.get(context, URLs.toServer(url), params, handler);
        } else {
            client.post(context, URLs.toServer(url), params, handler);
        }
    }

    /**
     * 之后的每个请求都带上这个头
     */
    public void setHeader(String name, String value) {
        client.addHeader(name, value);
    }

    public void removeHeader(String name) {
        client.removeHeader(name);
    }

    /**
     * 取消以 context 发出、尚未完成的请求
     */
    public void clearRequestQueue(Context context) {
        // The true flag lets loopj interrupt requests that are already running, not only those
        // still queued.
        client.cancelRequests(context, true);
    }
}
