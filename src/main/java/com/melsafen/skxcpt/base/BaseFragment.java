/*
 * Gives fragments their layout setup, the same paging fields as BaseActivity, and the
 * IViewGetHttpResult calls of their host. Every progress, toast, presenter and image loader call
 * goes through getBaseActivity, which casts the host. A host that is not a BaseActivity throws
 * ClassCastException. A detached fragment has a null activity, so these calls throw
 * NullPointerException. Only close checks for that case.
 */
package com.melsafen.skxcpt.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment 基类: 填充 getLayoutRes() 到 mLayoutView 后调用 initView()。
 * 进度框与提示交给宿主 BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements IViewGetHttpResult {

    /**
     * This is set in onCreateView just before initView runs, so initView finds its views through
     * mLayoutView. It is null until then.
     */
    public View mLayoutView;

    /** 第一页的页码 */
    public int pageSizeStart = 1;
    /** 当前页 */
    public int nowPage = 1;
    /** 每页条数 */
    public int pageCount = 20;
    /** 0 首次加载，1 刷新，2 加载更多 */
    public int GetData_type = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself. With true, inflate would return the container instead of the layout.
        mLayoutView = inflater.inflate(getLayoutRes(), container, false);
        initView();
        return mLayoutView;
    }

    public abstract int getLayoutRes();

    public abstract void initView();

    @Override
    public void getResult(String result, String tag) {
    }

    @Override
    public void getError(int errorCode, String errorMessage, String tag) {
    }

    public BaseActivity getBaseActivity() {
        // The result is null when the fragment is not attached.
        return (BaseActivity) getActivity();
    }

    public HttpPresenter getActivityHttpPresenter() {
        // The fragment shares the host's presenter instead of creating its own.
        return getBaseActivity().mHttpPresenter;
    }

    public ImageLoader getActivityImageLoader() {
        return getBaseActivity().mImageloader;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // With null extras the intent carries only the target class.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        getBaseActivity().showProgress();
    }

    @Override
    public void showProgress(boolean cancel) {
        getBaseActivity().showProgress(cancel);
    }

    @Override
    public void showProgress(String msg) {
        getBaseActivity().showProgress(msg);
    }

    @Override
    public void showProgress(boolean cancel, String msg, DialogInterface.OnDismissListener listener) {
        getBaseActivity().showProgress(cancel, msg, listener);
    }

    @Override
    public void hideProgress() {
        getBaseActivity().hideProgress();
    }

    @Override
    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        getBaseActivity().showToast(resId);
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
