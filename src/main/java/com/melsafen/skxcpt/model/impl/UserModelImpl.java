package com.melsafen.skxcpt.model.impl;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseModel;
import com.melsafen.skxcpt.commons.Urls;
import com.melsafen.skxcpt.model.interfaces.IUserModel;
import com.melsafen.skxcpt.net.JsonTransactionListener;
import com.melsafen.skxcpt.vo.request.LoginRequest;

public class UserModelImpl extends BaseModel implements IUserModel {

    public UserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void login(LoginRequest request, JsonTransactionListener listener) {
        // The request is sent by POST to the app's login address and the reply goes to listener.
        String url = Urls.Url_login;
        post(getContext(), url, request, listener);
    }

}
