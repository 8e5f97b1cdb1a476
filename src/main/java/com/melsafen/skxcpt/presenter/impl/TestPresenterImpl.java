/*
 * Runs a query through TestModelImpl and hands the decoded QueryResult to an ITestView. The body
 * is decoded with the shared Gson, and malformed JSON is caught and handled like a null result,
 * which shows a parse-error toast. A resultcode of 200 delivers the result; any other code shows
 * the server's reason as a toast. On transport failure only the parent handler runs, so the view
 * shows nothing of its own.
 */
package com.melsafen.skxcpt.presenter.impl;

import com.google.gson.JsonSyntaxException;
import com.melsafen.skxcpt.base.BasePresenter;
import com.melsafen.skxcpt.model.impl.TestModelImpl;
import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.presenter.interfaces.ITestPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.ITestView;
import com.melsafen.skxcpt.utils.CommonUtils;
import com.melsafen.skxcpt.vo.request.QueryParameter;
import com.melsafen.skxcpt.vo.response.QueryResult;

public class TestPresenterImpl extends BasePresenter implements ITestPresenter {
    @Override
    public void attributionToInquiries(final ITestView testView, QueryParameter queryParameter) {
        new TestModelImpl(testView.getContext()).attributionToInquiries(queryParameter, new StringTransactionListener(){
            @Override
            public void onSuccess(String json) {
                QueryResult queryResult;
                // Gson throws JsonSyntaxException on malformed input and returns null for an empty
                // body, so both end up in the null branch below.
                try {
                    queryResult = CommonUtils.getGson().fromJson(json, QueryResult.class);
                } catch (JsonSyntaxException e) {
                    queryResult = null;
                }
                if (queryResult == null) {
                    testView.showToast("解析错误");
                } else if (queryResult.resultcode == 200){
                    testView.queryResult(queryResult);
                }else {
                    testView.showToast(queryResult.reason);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
            }
        });
    }
}
