package com.melsafen.skxcpt.ui.view.interfaces;

import com.melsafen.skxcpt.base.IBaseView;

/**
 * HttpPresenter 的回调: status 为 1 的回复交给 getResult，其余交给 getError
 */
public interface IViewGetHttpResult extends IBaseView {

    void getResult(String result, String tag);

    void getError(int errorCode, String errorMessage, String tag);
}
