package com.melsafen.skxcpt.model.impl;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseModel;
import com.melsafen.skxcpt.model.interfaces.IUserModel;
import com.melsafen.skxcpt.net.JsonTransactionListener;
import com.melsafen.skxcpt.vo.request.LoginRequest;

public class UserModelImpl extends BaseModel implements IUserModel {

    public UserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void login(LoginRequest request, JsonTransactionListener listener) {
        // The address is fixed in code, not looked up through URLs as in TestModelImpl. The
        // request is sent by POST and the reply goes to listener.
        String url = "http://www.baidu.com";
        post(getContext(), url, request, listener);
    }

}
