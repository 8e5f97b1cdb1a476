/*
 * A relative layout that inflates its own child views and offers a left container, a centered
 * title and a right container for pages to fill. The containers are public so pages can reach them
 * directly, and the setters replace the container's views rather than adding to them.
 */
package com.melsafen.skxcpt.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.skxcpt.R;

/**
 * 标题栏: 左侧容器(header_layout_leftview_container，由页面设置返回点击)、居中标题、右侧容器。
 * 内容来自 R.layout.view_title_bar。
 */
public class TitleBar extends RelativeLayout {

    public LinearLayout mLayoutLeftContainer;
    public LinearLayout mLayoutRightContainer;
    private TextView mTitleView;

    public TitleBar(Context context) {
        // Passes null attributes, so bars built in code and bars built from XML share one setup.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot set to true adds the inflated views under this bar, so the findViewById
        // calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mLayoutLeftContainer = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        mLayoutRightContainer = (LinearLayout) findViewById(R.id.header_layout_rightview_container);
        mTitleView = (TextView) findViewById(R.id.header_title);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * 替换左侧容器中的视图
     */
    public void setLeftView(View view) {
        mLayoutLeftContainer.removeAllViews();
        mLayoutLeftContainer.addView(view);
    }

    /**
     * 替换右侧容器中的视图
     */
    public void setRightView(View view) {
        mLayoutRightContainer.removeAllViews();
        mLayoutRightContainer.addView(view);
    }
}
