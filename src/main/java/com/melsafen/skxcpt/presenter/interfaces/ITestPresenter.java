/*
 * Contract for running a query and delivering its result to an ITestView.
 */
package com.melsafen.skxcpt.presenter.interfaces;

import com.melsafen.skxcpt.ui.view.interfaces.ITestView;
import com.melsafen.skxcpt.vo.request.QueryParameter;

public interface ITestPresenter {
    void attributionToInquiries(ITestView testView, QueryParameter queryParameter);
}
