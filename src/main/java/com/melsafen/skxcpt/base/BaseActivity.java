/*
 * Base screen that every subclass builds on. Before its hooks run, onCreate prepares the shared
 * tools: an HttpPresenterImpl, the application's FinalDb, the ImageLoader singleton and a single
 * ProgressDialog. The progress and toast methods post their work with runOnUiThread, so they may
 * be called from network or worker threads. The paging fields nowPage, pageCount and GetData_type
 * are plain public state that subclasses read and write around their list requests.
 */
package com.melsafen.skxcpt.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.presenter.interfaces.HttpPresenter;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalDb;

/**
 * Activity 基类: onCreate 依次调用 initContentView、initPresenter、initView。
 */
public abstract class BaseActivity extends AppCompatActivity implements IViewGetHttpResult {

    /**
     * A new presenter is made for each activity in onCreate, before initPresenter runs. Fragments
     * reach this same instance through BaseFragment.getActivityHttpPresenter.
     */
    public HttpPresenter mHttpPresenter;
    public FinalDb mFinalDb;
    public ImageLoader mImageloader;

    /** 当前页，从 1 开始 */
    public int nowPage = 1;
    /** 每页条数 */
    public int pageCount = 20;
    /** 0 首次加载，1 刷新，2 加载更多 */
    public int GetData_type = 0;

    /**
     * Only one dialog exists per activity, and every showProgress call reuses it. Between calls
     * only its settings change.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is asked before initContentView runs. An override of isFullScreen therefore must
        // not depend on anything a subclass sets up in its hooks.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHttpPresenter = new HttpPresenterImpl();
        mFinalDb = BaseApplication.GetDbHelper();
        mImageloader = ImageLoader.getInstance();
        // The dialog is created before the hooks run, so initView may already call showProgress.
        mProgressDialog = new ProgressDialog(this);
        // A touch outside the dialog never closes it. Whether the back key closes it is decided on
        // each call through setCancelable.
        mProgressDialog.setCanceledOnTouchOutside(false);
        initContentView();
        initPresenter();
        initView();
    }

    public abstract void initContentView();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract boolean isFullScreen();

    /**
     * Both callbacks are empty by default. Subclasses override only the ones they need.
     */
    @Override
    public void getResult(String result, String tag) {
    }

    @Override
    public void getError(int code, String msg, String tag) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        // This form is cancelable, shows the default loading text because msg is null, and has no
        // dismiss listener.
        showProgress(true, null, null);
    }

    @Override
    public void showProgress(boolean cancel) {
        showProgress(cancel, null, null);
    }

    @Override
    public void showProgress(String msg) {
        showProgress(true, msg, null);
    }

    /**
     * listener 只在用户取消(返回键)关闭进度框时调用，hideProgress 不会调用它。
     */
    @Override
    public void showProgress(final boolean cancel, final String msg, final DialogInterface.OnDismissListener listener) {
        // The block runs on the UI thread. If the caller is already on that thread, it runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setCancelable(cancel);
                mProgressDialog.setMessage(msg == null ? "正在加载..." : msg);
                // The listener is replaced on every call, even with null, so a listener from an
                // earlier call is dropped.
                mProgressDialog.setOnDismissListener(listener);
                // If the dialog is already up, only its cancelable flag, message and listener
                // change. A second call therefore never opens a second dialog.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener must be cleared first. Otherwise this dismiss would fire the
                // listener that showProgress installed.
                mProgressDialog.setOnDismissListener(null);
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * 标题栏左侧的返回箭头，点击由页面自己设置在 header_layout_leftview_container 上
     */
    public View initleftview() {
        // A new, unattached arrow view is made on each call. The caller must add it to the title
        // bar.
        AppCompatImageView back = new AppCompatImageView(this);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.WHITE);
        return back;
    }

    public FragmentManager getBaseFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * 在新的后台线程(没有 Looper)中执行
     */
    public void doBackWithUI(Runnable runnable) {
        // The runnable runs off the UI thread. Any view work inside it must be posted back, as
        // showProgress and showToast already do.
        new Thread(runnable).start();
    }

    public void showDialog(String title, String content, boolean cancelable) {
        // The OK button has a null listener, so it only closes the dialog. The cancelable flag
        // decides whether the back key closes it too.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .show();
    }
}
