/*
 * ViewPager adapter backed directly by the given list of views. instantiateItem adds the view at
 * that position to the container and returns the view itself as the page key, and destroyItem
 * removes it again.
 */
package com.melsafen.skxcpt.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器: 每页是给定列表中的一个 View
 */
public class ImgPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ImgPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
