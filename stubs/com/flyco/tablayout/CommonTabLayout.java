/* Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), which is not served: a row of tabs, each
 * an icon over a title with a hidden message badge. Tab 0 starts selected; a click selects the tab (selected icon
 * and colour) and calls onTabSelect, or onTabReselect on the tab already selected. Not tied to a pager. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * A row of tabs, each an icon over a title, that recolours the selected tab and reports clicks to
 * the OnTabSelectListener. Unlike FlycoTabLayout's CommonTabLayout, this stub reads no XML
 * attributes: the selected and unselected text colours are fixed constants and no indicator is
 * drawn. Its setTabData also takes an empty list without the exception the library throws.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TEXT_SELECT_COLOR = 0xFF2196F3;
    private static final int TEXT_UNSELECT_COLOR = 0xFF888888;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            RelativeLayout tab = new RelativeLayout(context);
            LinearLayout content = new LinearLayout(context);
            content.setId(View.generateViewId());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(new ImageView(context));
            TextView title = new TextView(context);
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(12);
            content.addView(title);
            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(content, contentLp);
            MsgView msgView = new MsgView(context);
            msgView.setVisibility(GONE);
            RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            msgLp.addRule(RelativeLayout.RIGHT_OF, content.getId());
            msgLp.addRule(RelativeLayout.ALIGN_TOP, content.getId());
            tab.addView(msgView, msgLp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        currentTab = position;
                        updateTabSelection();
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout content = (LinearLayout) ((RelativeLayout) getChildAt(i)).getChildAt(0);
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) content.getChildAt(0)).setImageResource(
                    i == currentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(i == currentTab ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    /** Offsets (dp) of tab position's message badge from the top right corner of its icon and title. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msgView = getMsgView(position);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.leftMargin = (int) (leftPadding * density);
        lp.topMargin = (int) (-bottomPadding * density);
        msgView.setLayoutParams(lp);
    }

    /** The message badge of tab position, or null when there is no such tab. */
    public MsgView getMsgView(int position) {
        if (position >= getChildCount()) {
            return null;
        }
        return (MsgView) ((RelativeLayout) getChildAt(position)).getChildAt(1);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
