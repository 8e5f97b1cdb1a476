/*
 * View contract that receives a QueryResult through queryResult, in addition to the IBaseView
 * methods.
 */
package com.melsafen.skxcpt.ui.view.interfaces;

import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.vo.response.QueryResult;

public interface ITestView extends IBaseView {

    void queryResult(QueryResult result);
}
