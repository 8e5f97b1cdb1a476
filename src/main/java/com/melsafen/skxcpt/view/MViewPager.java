/*
 * ViewPager whose swipe paging can be switched off. While disabled it neither intercepts nor
 * handles touches, which leaves them to child views.
 */
package com.melsafen.skxcpt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {
    /**
     * Starts disabled, so swiping does nothing until setDisableScroll(false) is called.
     */
    private boolean mDisableSroll = true;

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disable) {
        mDisableSroll = disable;
    }

    //当屏幕上有事件时 该方法会调用
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDisableSroll ? false : super.onInterceptTouchEvent(ev);
    }

    //移动监听
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDisableSroll ? false : super.onTouchEvent(ev);
    }
}
