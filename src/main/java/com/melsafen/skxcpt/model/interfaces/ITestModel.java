/*
 * Declares a single query that takes a QueryParameter and reports the raw reply text to a string
 * listener.
 */
package com.melsafen.skxcpt.model.interfaces;

import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.vo.request.QueryParameter;

public interface ITestModel {

    void attributionToInquiries(QueryParameter parameter, StringTransactionListener listener);
}
