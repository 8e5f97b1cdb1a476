/*
 * View contract for the login screen, which receives the resulting UserInfo through loginCallback.
 */
package com.melsafen.skxcpt.ui.view.interfaces;

import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.vo.response.UserInfo;

public interface ILoginView extends IBaseView {

    void loginCallback(UserInfo userInfo);
}
