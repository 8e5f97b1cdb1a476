/*
 * Test model whose one call sends a QueryParameter by GET to the address URLs returns for the key
 * "get", with replies going to the listener.
 */
package com.melsafen.skxcpt.model.impl;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseModel;
import com.melsafen.skxcpt.model.interfaces.ITestModel;
import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.net.URLs;
import com.melsafen.skxcpt.vo.request.QueryParameter;

public class TestModelImpl extends BaseModel implements ITestModel {


    public TestModelImpl(Context context) {
        super(context);
    }


    /**
     * 待定
     *
     * @param parameter 请求实体
     * @param listener  事务监听器
     */
    @Override
    public void attributionToInquiries(QueryParameter parameter, StringTransactionListener listener) {
        // Here "get" is only a lookup key; the GET method comes from calling BaseModel's get
        // helper.
        String url = URLs.getURL("get");
        get(getContext(), url, parameter, listener);
    }

}
