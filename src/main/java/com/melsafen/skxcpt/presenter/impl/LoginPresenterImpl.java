/*
 * Validates the login input and, if it passes, runs the login call through UserModelImpl,
 * reporting back to an ILoginView. A successful response has its data decoded into UserInfo and
 * delivered to loginCallback. A rejected login or a network failure only shows a toast, so the
 * view gets no other callback on those paths.
 */
package com.melsafen.skxcpt.presenter.impl;

import com.melsafen.skxcpt.base.BasePresenter;
import com.melsafen.skxcpt.base.BaseResponse;
import com.melsafen.skxcpt.model.impl.UserModelImpl;
import com.melsafen.skxcpt.net.JsonTransactionListener;
import com.melsafen.skxcpt.presenter.interfaces.ILoginPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.ILoginView;
import com.melsafen.skxcpt.utils.CommonUtils;
import com.melsafen.skxcpt.vo.request.LoginRequest;
import com.melsafen.skxcpt.vo.response.UserInfo;

public class LoginPresenterImpl extends BasePresenter implements ILoginPresenter {
    @Override
    public void login(final ILoginView viewLayer, LoginRequest loginRequest) {
        // The checks short-circuit, so the password is checked only after the user name passes and
        // the user sees one message at a time.
        if (isEmpty(loginRequest.userName, viewLayer, "用户名不能为空")
                || isEmpty(loginRequest.password, viewLayer, "密码不能为空")) return;
        new UserModelImpl(viewLayer.getContext()).login(loginRequest, new JsonTransactionListener() {
            @Override
            public void onSuccess(BaseResponse json) {
                if (json.isSuccess()) {
                    // The data is decoded with the shared Gson from CommonUtils.
                    final UserInfo userInfo = CommonUtils.getGson().fromJson(json.getData(), UserInfo.class);
                    viewLayer.loginCallback(userInfo);
                } else {
                    viewLayer.showToast("用户名或密码错误");
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // The parent handler runs before the view's toast.
                super.onFailure(statusCode);
                viewLayer.showToast("服务器有问题或网络错误");
            }
        });
    }
}
