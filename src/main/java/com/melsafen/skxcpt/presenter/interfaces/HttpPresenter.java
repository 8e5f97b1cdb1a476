/*
 * Contract for sending one request and reporting the outcome to an IViewGetHttpResult under a
 * caller-chosen tag.
 */
package com.melsafen.skxcpt.presenter.interfaces;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;

public interface HttpPresenter {
	void GetInfo(IViewGetHttpResult view,BaseRequest baseRequest,String url,int type,String tag);
}
