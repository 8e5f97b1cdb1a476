/*
 * Base class for services that make HTTP calls. It creates an HttpPresenter in onCreate, so
 * subclasses must call super.onCreate before using mHttpPresenter. It implements the view
 * callbacks with empty bodies, and getContext returns the service itself. onDestroy clears the
 * pending requests queued for this service.
 */
package com.melsafen.skxcpt.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;

public class BaseService extends Service implements IViewGetHttpResult {

    /**
     * Created in onCreate, so it is null until the service has been created.
     */
    public HttpPresenter mHttpPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        mHttpPresenter = new HttpPresenterImpl();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes requests still queued for this service before it is destroyed, so no results are
        // delivered to a destroyed service.
        AsyncHttpNetCenter.getInstance().clearRequestQueue(this);
        super.onDestroy();
    }

    @Override
    public void getResult(String result, String tag) {

    }

    @Override
    public void getError(int errorCode, String errorMessage, String tag) {

    }

    @Override
    public void showProgress(boolean cancel, String title, DialogInterface.OnDismissListener listener) {

    }

    @Override
    public void showProgress(String title) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancel) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resourceid) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Context getContext() {
        // The service acts as the Context for requests it starts.
        return this;
    }

    @Override
    public void close() {

    }
}
