/*
 * Contract for validating credentials and logging in on behalf of an ILoginView.
 */
package com.melsafen.skxcpt.presenter.interfaces;

import com.melsafen.skxcpt.ui.view.interfaces.ILoginView;
import com.melsafen.skxcpt.vo.request.LoginRequest;

public interface ILoginPresenter {
    void login(ILoginView viewLayer, LoginRequest loginRequest);
}
