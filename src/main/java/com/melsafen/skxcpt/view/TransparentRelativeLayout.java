/*
 * RelativeLayout used as an overlay. It falls back to a translucent black background when none is
 * set, and consumes every touch so the views beneath get none.
 */
package com.melsafen.skxcpt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 半透明的遮罩层(开始巡查): 没有指定背景时用半透明黑色，显示时拦截触摸，下面的内容不可点击
 */
public class TransparentRelativeLayout extends RelativeLayout {

    public TransparentRelativeLayout(Context context) {
        this(context, null);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0x88000000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture even when no child handles it.
        return true;
    }
}
