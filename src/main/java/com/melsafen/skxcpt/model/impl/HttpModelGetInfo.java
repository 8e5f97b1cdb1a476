/*
 * Runs one network request through HttpModelImpl and reports its outcome through a GetHttpResult,
 * echoing the caller's tag so one listener can tell requests apart. Connectivity is checked first,
 * then the request is logged as JSON and as a GET-style URL, then sent. A reply body is parsed
 * into BaseData: a SUCCESS status hands the raw body to getResult, while any other status, a parse
 * failure or a transport failure goes to getError.
 */
package com.melsafen.skxcpt.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.melsafen.skxcpt.app.HttpStatus;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.ParseEntity;
import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.utils.NetUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpModelGetInfo {

    public interface GetHttpResult {
        void getError(int errorCode, String errorInfo, String tag);

        void getResult(String getResult, String tag);
    }



    /**
     * 获取数据
     */
    public void GetInfo(final Context context, BaseRequest baseRequest, String URL, final int getMethod, final String tag, final GetHttpResult getHttpResult) {
        // When offline, no request starts and the error is reported synchronously before
        // returning.
        if (!NetUtils.isNetworkConnected(context)) {
            if (getHttpResult != null) {
                getHttpResult.getError(HttpStatus.FAILURE, "无网络连接", tag);
            }
            return;
        }

        Log.i("HttpPresenterImpl json", new Gson().toJson(baseRequest));

        //拼接get方式的完整地址，仅用于日志
        String getURL = URL;
        // For URL "/a" and params id=1, p=2 this builds "/a&id=1&p=2", and the next line turns the
        // first & into ?, giving "/a?id=1&p=2".
        if (baseRequest != null) {
            Set<Map.Entry<String, String>> entrySet = baseRequest.getMapParams().entrySet();
            for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                getURL += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        getURL = getURL.contains("&") ? getURL.replaceFirst("&", "?") : getURL;
        Log.i("HttpPresenterImpl url", getURL);


        // getMethod is passed through unchanged: HttpModelImpl.Get sends GET, and any other value
        // sends POST.
        new HttpModelImpl(context).start(baseRequest, URL, new StringTransactionListener() {
            @Override
            public void onSuccess(String result) {
                //获取后台返回的统一数据结构
                ParseEntity<BaseData> parse = new ParseEntity<>();
                BaseData baseData = parse.parseOne(result, BaseData.class);
                if (baseData!=null){
                    if (baseData.getStatus() == HttpStatus.SUCCESS) {
                        getHttpResult.getResult(result, tag);
                    } else {
                        getHttpResult.getError(baseData.getStatus(), baseData.getMsg(), tag);
                    }
                }else {
                    BaseData parseError=new BaseData();
                    parseError.setStatus(HttpStatus.PARSEERROR);
                    parseError.setMsg("解析错误");
                    getHttpResult.getError(parseError.getStatus(), parseError.getMsg(), tag);
                }
            }

            @Override
            public void onFailure(int code) {
                // The transport code is dropped, so callers always see HttpStatus.FAILURE here.
                super.onFailure(code);
                getHttpResult.getError(HttpStatus.FAILURE, "服务器有问题或网络错误", tag);
            }
        },getMethod);
    }
}
