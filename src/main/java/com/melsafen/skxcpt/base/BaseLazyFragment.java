/*
 * Defers a subclass's data load until the fragment is both visible and its activity created,
 * whichever comes last; both callbacks go through one guard that lets the load run only once.
 */
package com.melsafen.skxcpt.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 实现懒加载的fragment基类
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * Set in onActivityCreated; until then a visibility change alone cannot trigger the load.
     */
    private boolean isPrepared;
    /** 是否已被加载过一次，第二次就不再去请求数据了 */
    private boolean isLazyLoaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (!getUserVisibleHint() || !isPrepared || isLazyLoaded) {
            return;
        }
        onLazyLoad();
        isLazyLoaded = true;
    }

    /**
     * 用户可见时执行的操作
     */
    public abstract void onLazyLoad();

    @Override
    public abstract int getLayoutRes();

    @Override
    public abstract void initView();

}
