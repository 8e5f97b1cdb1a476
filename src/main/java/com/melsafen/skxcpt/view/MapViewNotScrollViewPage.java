/*
 * ViewPager that leaves horizontal drags to embedded map views instead of turning pages over them.
 */
package com.melsafen.skxcpt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MapViewNotScrollViewPage extends ViewPager {
    public MapViewNotScrollViewPage(Context context) {
        super(context);
    }

    public MapViewNotScrollViewPage(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x,int y) {
        // Returning true tells ViewPager the child can scroll, so it does not start paging.
        // Classes are matched by exact name, so subclasses fall back to the default check.
        if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView")
                ||v.getClass().getName().equals("com.amap.api.maps.MapView")){
            return true;
        }else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
