/*
 * A WebView that keeps pinch zoom available while hiding the on-screen zoom buttons. Each
 * constructor applies these settings, and every touch is reported as handled.
 */
package com.melsafen.skxcpt.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class NoZoomControllWebView extends WebView {

    public NoZoomControllWebView(Context context) {
        super(context);
        disableControls();
    }

    public NoZoomControllWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableControls();
    }

    public NoZoomControllWebView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        disableControls();
    }

    private ZoomButtonsController mZoomButtonsController = null;

    @SuppressLint("NewApi")
    private void disableControls() {
        // Built-in zoom must stay on for pinch gestures to work; setDisplayZoomControls(false)
        // then hides only the buttons, and that is the call the NewApi suppression covers.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass still processes the event for scrolling and zoom, but its return value is
        // discarded and true is returned, so every touch counts as consumed.
        super.onTouchEvent(ev);
        if (mZoomButtonsController != null) {
            mZoomButtonsController.setVisible(false);
        }
        return true;
    }
}
