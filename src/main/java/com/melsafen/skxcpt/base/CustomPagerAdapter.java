/*
 * Feeds a fixed list of fragments to a ViewPager, with optional tab titles.
 */
package com.melsafen.skxcpt.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CustomPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pagers;
    private List<String> titles;

    public CustomPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPagers(List<Fragment> pagers) {
        this.pagers = pagers;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // setPagers must be called before the pager reads this adapter; with a null list, getItem
        // and getCount throw.
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional. A list shorter than the list of pagers throws for the missing
        // positions.
        return titles == null ? null : titles.get(position);
    }
}
