/*
 * Adapter that sends a BaseRequest through BaseModel's GET or POST helper, using the Context given
 * at construction.
 */
package com.melsafen.skxcpt.model.impl;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseModel;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.model.interfaces.HttpModel;
import com.melsafen.skxcpt.net.StringTransactionListener;

public class HttpModelImpl extends BaseModel implements HttpModel {

    public static final int Get = 1;
    public static final int Post = 2;

    public HttpModelImpl(Context context) {
        super(context);
    }

    @Override
    public void start(BaseRequest request, String url, StringTransactionListener listener,
                      int getMethod) {
        // Only Get (1) selects GET; Post (2) and any other value, such as 0, fall through to POST.
        if (getMethod == Get)
            get(getContext(), url, request, listener);
        else
            post(getContext(), url, request, listener);
    }

}
