/*
 * Sends a request through HttpModelImpl and routes the reply to the view's callbacks, labelled
 * with the caller's tag. The query string built first is used only for logging; the request itself
 * is sent with the unmodified url. A reply parsed into BaseData with status HttpStatus.SUCCESS
 * passes its raw json to getResult. Any other status goes to getError with the server's message. A
 * body that parses to null shows a toast and reports PARSEERROR, and transport failures report
 * FAILURE.
 */
package com.melsafen.skxcpt.presenter.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.melsafen.skxcpt.app.HttpStatus;
import com.melsafen.skxcpt.base.BasePresenter;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.ParseEntity;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.StringTransactionListener;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;

import java.util.Iterator;
import java.util.Map;

public class HttpPresenterImpl extends BasePresenter implements HttpPresenter {

	@Override
	public void GetInfo(final IViewGetHttpResult mIViewGetHttpResult,
			BaseRequest baseRequest, String url, int type, final String tag) {
		Log.i("HttpPresenterImpl json", new Gson().toJson(baseRequest));
		String urlinfo=url;

		Iterator<Map.Entry<String, String>> entries = baseRequest.getMapParams().entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			urlinfo=urlinfo+"&"+entry.getKey()+"="+entry.getValue();
		}
		Log.i("HttpPresenterImpl url", urlinfo.replaceFirst("&", "?"));
		new HttpModelImpl(mIViewGetHttpResult.getContext()).start(baseRequest,
				url, new StringTransactionListener() {

					@Override
					public void onSuccess(String json) {
						BaseData mBaseData = new ParseEntity<BaseData>().parseOne(json,
								BaseData.class);
						// A null parse result is treated as an unreadable body, not as a server
						// error, so the view gets both a toast and a PARSEERROR callback.
						if (mBaseData != null) {
							if (mBaseData.getStatus()==HttpStatus.SUCCESS) {
								// The caller receives the whole json string, not the parsed
								// BaseData, and decodes its own payload type.
								mIViewGetHttpResult.getResult(json, tag);
							} else {
								mIViewGetHttpResult.getError(mBaseData.getStatus(), mBaseData.getMsg(), tag);
							}
						} else {
							mIViewGetHttpResult.showToast("解析错误");
							mIViewGetHttpResult.getError(HttpStatus.PARSEERROR, "解析错误", tag);
						}

					}

					@Override
					public void onFailure(int statusCode) {
						super.onFailure(statusCode);
						mIViewGetHttpResult.getError(HttpStatus.FAILURE,
								"服务器有问题或网络错误", tag);
					}
				}, type);
	}
}
