/*
 * Shows four fragments as pages of a view pager driven by a bottom tab bar, handing each one the
 * API key, user id and user object taken from the launching intent. The data must be read from the
 * intent before the fragments are built, because initFragments calls user.getUserId(). Tab
 * positions, the title and icon arrays, and the order of pages in mTabs all line up index by
 * index. Activity and permission results are passed on to the FragmentMainMy page only while it is
 * the current page. Pressing back asks for confirmation and then ends the whole process.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.base.CustomPagerAdapter;
import com.melsafen.skxcpt.bigjin.util.UpdataUtil;
import com.melsafen.skxcpt.entity.TabEntity;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.FragmentMain;
import com.melsafen.skxcpt.ui.fragment.FragmentMainMy;
import com.melsafen.skxcpt.ui.fragment.FragmentPlan;
import com.melsafen.skxcpt.ui.fragment.FragmentXuncha;
import com.melsafen.skxcpt.ui.module.main_activity.setting.SettingFragment;
import com.melsafen.skxcpt.utils.PixelUtil;
import com.melsafen.skxcpt.view.MViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivity {


    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_userId = "EXTRA_userId";
    String apiKey;
    UserJson user;
    String userId;
    CustomPagerAdapter customPagerAdapter;

    private TitleBar titleBar;
    private CommonTabLayout tl_Layout;
    private MViewPager viewPager;

    /**
     * The extras keys used here are the same ones initData reads back, so a caller only needs this
     * method to supply all three values.
     */
    public static final void openActivity(Context context, String apikey, String userId, UserJson user) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra(EXTRA_apikey, apikey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_user, user);
        context.startActivity(intent);
    }

    /**
     * Makes the update check in onResume run once per instance, not on every return to the screen.
     */
    private boolean firstStart = true;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> mTabs = new ArrayList<>();

    /**
     * Tab i uses mTitles[i], mIconSelectIds[i] and mIconUnselectIds[i] and shows page i of mTabs,
     * so all four must keep the same length and order.
     */
    private String mTitles[] = {"巡河", "历史", "计划", "设置"};
    private int[] mIconUnselectIds = {
            R.drawable.icon_xuncha_normal, R.drawable.icon_history_normal, R.drawable.icon_plan_normal,
            R.drawable.icon_setting_normal};
    private int[] mIconSelectIds = {
            R.drawable.icon_xuncha_presed, R.drawable.icon_history_presed, R.drawable.icon_plan_presed,
            R.drawable.icon_setting_presed};

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main_xuncha);
    }

    @Override
    public void initPresenter() {
        initData();
    }


    /**
     * If the intent has no extras, the fields stay null, and initFragments then throws when it
     * calls user.getUserId().
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            user = (UserJson) intent.getSerializableExtra(EXTRA_user);
        }

    }


    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        tl_Layout = (CommonTabLayout) findViewById(R.id.tl_Layout);
        viewPager = (MViewPager) findViewById(R.id.viewPage);
    }

    @Override
    public void initView() {
        bindViews();
        titleBar.setTitle(mTitles[0]);
        initFragments();
        initLayout();
    }

    private void initLayout() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tl_Layout.setTabData(mTabEntities);
        // Offsets the unread badge of tab index 2, while the next lines shrink the badge of tab
        // index 3 to a 7.5dp dot.
        tl_Layout.setMsgMargin(2, -5.0F, 0.0F);
        MsgView msgPos = tl_Layout.getMsgView(3);
        if (msgPos != null) {
            UnreadMsgUtils.setSize(msgPos, PixelUtil.dp2px(7.5f));
        }

        tl_Layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
                // Tab 1 gets a longer title than its tab label. Tab 1 is found by comparing title
                // text, so this holds only while the titles stay distinct.
                titleBar.setTitle(mTitles[position].equals(mTitles[1]) ? "历史工单" : mTitles[position]);
                // Tab 0 refreshes its data each time the user switches to it; the first display at
                // start-up does not go through this callback.
                if (position == 0 && mFragmentMain != null) {
                    mFragmentMain.getInfo();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    FragmentXuncha patrolFragment = null;
    /**
     * A reference is kept so that selecting tab 0 can call getInfo on the same instance the pager
     * shows.
     */
    FragmentMain mFragmentMain = null;

    private void initFragments() {
        mFragmentMain = FragmentMain.newInstance(apiKey, userId, user);
        mTabs.add(mFragmentMain);
        FragmentMainMy fragmentMainMy = FragmentMainMy.newInstance(apiKey, userId, user);
        mTabs.add(fragmentMainMy);
        // Dereferences user directly, so a null user from the intent crashes here; this page
        // receives both the userId extra and the user's own id.
        FragmentPlan fragmentPlan = FragmentPlan.newInstance(apiKey, userId, user.getUserId(), user);
        mTabs.add(fragmentPlan);
        SettingFragment settingFragment = SettingFragment.newInstance(user, apiKey, userId);
        mTabs.add(settingFragment);//Setting


        customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        customPagerAdapter.setPagers(mTabs);
        viewPager.setAdapter(customPagerAdapter);
        // A limit of size minus one (3 for four pages) keeps every page alive, so switching tabs
        // does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(mTabs.size() - 1);
    }

    @Override
    public void getResult(String msg, String url) {
        super.getResult(msg, url);
        // The progress indicator is hidden after both success and error, so a request never leaves
        // it showing.
        hideProgress();
    }

    @Override
    public void getError(int code, String msg, String url) {
        super.getError(code, msg, url);
        hideProgress();
        showToast(msg);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("activityMain", "---onActivityResult-requestCode:" + requestCode + "resultCode:" + resultCode);
        // The page is looked up in mTabs by the pager's current index; results that arrive while
        // another tab is showing are only logged.
        if (mTabs.get(viewPager.getCurrentItem()) instanceof FragmentMainMy) {
            ((FragmentMainMy) mTabs.get(viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 权限回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same current-page check as onActivityResult, so permission answers reach
        // FragmentMainMy only while it is shown.
        if (mTabs.get(viewPager.getCurrentItem()) instanceof FragmentMainMy) {
            ((FragmentMainMy) mTabs.get(viewPager.getCurrentItem())).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstStart) {
            UpdataUtil.checkUpdata(getContext(), null, false, false);
            firstStart = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; choosing the negative button only closes the
        // dialog.
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定退出程序吗?")
                .positiveText("确定")
                .positiveColor(0xffff0000)//红色
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                        // Runs after finish() and stops the whole process, not just this activity.
                        System.exit(0);
                    }
                })
                .show();
    }

}
