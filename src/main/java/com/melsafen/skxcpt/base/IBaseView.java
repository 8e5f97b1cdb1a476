package com.melsafen.skxcpt.base;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Contract a presenter drives; BasePresenter.isEmpty reports empty input through
 * showToast(String).
 */
public interface IBaseView {

    Context getContext();

    /**
     * 显示进度组件
     */
    void showProgress();

    /**
     * 显示进度组件
     *
     * @param cancel 进度条是否可取消
     */
    void showProgress(boolean cancel);

    /**
     * 显示进度组件
     *
     * @param msg 提示文字
     */
    void showProgress(String msg);

    /**
     * 显示进度组件
     *
     * @param cancel 进度条是否可取消
     * @param msg 提示文字
     * @param cancelListener 进度结束时调取的方法
     */
    void showProgress(boolean cancel, String msg, DialogInterface.OnDismissListener cancelListener);

    /**
     * 隐藏进度组件
     */
    void hideProgress();

    /**
     * 提示
     */
    void showToast(String msg);

    /**
     * 提示
     */
    void showToast(int resId);

    /**
     * 关闭当前页面
     */
    void close();
}
