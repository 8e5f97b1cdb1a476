/*
 * Hosts a tabbed pager of four patrol lists that differ only in the type code each is given, 0 to
 * 3. newInstance stores the API key, the user ids and the user object in the arguments. initView
 * reads them back first, then builds the pages, hands the pages and the tab titles to the pager
 * adapter, and binds the tab strip to the pager. Loading is left to the child pages, so onLazyLoad
 * does nothing.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.PatrolFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentXuncha extends  BaseLazyFragment {
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_uId = "EXTRA_uId";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_from = "EXTRA_from";

    //pager相关
    private SlidingTabLayout tabLayout;
    private ViewPager viewPage;
    CustomPagerAdapter customPagerAdapter;

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles;
    /**
     * Holds the same titles as the titles list, as an array for the tab strip.
     */
    private String[] mTitles = {};
    String apiKey = "";
    String userId = "";
    String uId = "";
    UserJson user;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_xuncha;
    }

    public static final FragmentXuncha newInstance(String apiKey,String userId,String uId,UserJson user){
        FragmentXuncha fragment = new FragmentXuncha();
        Bundle args = new Bundle();
        args.putString(EXTRA_apikey,apiKey);
        args.putString(EXTRA_userId,userId);
        args.putString(EXTRA_uId,uId);
        args.putSerializable(EXTRA_user,user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When no arguments were set, the empty-string defaults and a null user stay in place.
     */
    private void getArguementsData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            apiKey = arguments.getString(EXTRA_apikey);
            userId = arguments.getString(EXTRA_userId);
            uId = arguments.getString(EXTRA_uId);
            user = (UserJson) arguments.getSerializable(EXTRA_user);
        }
    }

    @Override
    public void initView() {
        getArguementsData();
        // Titles come from one string array and are matched to pages by index, so its first four
        // entries label the four pages.
        titles = Arrays.asList(getResources().getStringArray(R.array.history_tyeps));
        mTitles = getResources().getStringArray(R.array.history_tyeps);
        tabLayout = (SlidingTabLayout) mLayoutView.findViewById(R.id.tab_layout);
        viewPage = (ViewPager) mLayoutView.findViewById(R.id.viewPage);
        // Each page gets the key, userId, the id taken from the user object, and the user, plus
        // its own type code; user must be non-null here or this line throws.
        PatrolFragment fragment1 = PatrolFragment.newInstance(apiKey,userId,user.getUserId(),user,"0");
        PatrolFragment fragment2 = PatrolFragment.newInstance(apiKey,userId,user.getUserId(),user,"1");
        PatrolFragment fragment3 = PatrolFragment.newInstance(apiKey,userId,user.getUserId(),user,"2");
        PatrolFragment fragment4 = PatrolFragment.newInstance(apiKey,userId,user.getUserId(),user,"3");
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        customPagerAdapter = new CustomPagerAdapter(getChildFragmentManager());
        customPagerAdapter.setTitles(titles);
        customPagerAdapter.setPagers(fragments);
        // With four pages the limit is three, so every page stays created while the user switches
        // tabs.
        viewPage.setOffscreenPageLimit(fragments.size()-1);
        viewPage.setAdapter(customPagerAdapter);
        //将TabLayout和ViewPager进行关联
        tabLayout.setViewPager(viewPage, mTitles);
    }

    @Override
    public void onLazyLoad() {

    }
}
