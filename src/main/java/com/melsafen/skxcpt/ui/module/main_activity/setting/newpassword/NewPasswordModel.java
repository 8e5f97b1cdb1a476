/*
 * Sends a password-change request as an HTTP POST through the inherited mHttpModelGetInfo. It then
 * maps the outcome onto the GetData callback supplied by the presenter.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;

public class NewPasswordModel extends HttpModelGetData implements NewPasswordContract.Model {

    Context context;

    public NewPasswordModel(Context context) {
        this.context = context;
    }
    @Override
    public void modifyPassword(BaseRequest request, final GetData getData) {
        // The request is posted with an empty tag. On success the server's result text is not
        // passed on: the callback always receives the fixed "修改成功" string. On failure only the
        // error message is forwarded and the error code is dropped.
        mHttpModelGetInfo.GetInfo(context,
                request,
                "https://203.0.113.10:8800/nxhzz_2017/api/mobile/updateMyPassword.do",
                HttpModelImpl.Post,
                "",
                new HttpModelGetInfo.GetHttpResult() {
                    @Override
                    public void getResult(String result, String tag) {
                        // getData may be null, in which case the outcome is silently ignored.
                        if (getData != null)
                            getData.modifyPasswordSuccess("修改成功");
                    }

                    @Override
                    public void getError(int errorCode, String errorMessage, String tag) {
                        if (getData != null)
                            getData.getError(errorMessage);
                    }
                });
    }
}
