/*
 * ImageView that darkens its image while pressed by laying a translucent black filter over it, and
 * removes the filter when it is released.
 */
package com.melsafen.skxcpt.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的 ImageView
 */
public class FilterImageView extends ImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only the image's opaque pixels, so transparent areas stay clear.
            setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
