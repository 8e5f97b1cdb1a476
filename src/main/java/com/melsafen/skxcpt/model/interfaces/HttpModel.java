/*
 * Declares one entry point that sends a request object to a URL and reports the raw reply to a
 * string listener.
 */
package com.melsafen.skxcpt.model.interfaces;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.net.StringTransactionListener;

public interface HttpModel {

    /**
     * @param getMethod 1 为 GET，其它为 POST
     */
    void start(BaseRequest request, String url, StringTransactionListener listener, int getMethod);
}
