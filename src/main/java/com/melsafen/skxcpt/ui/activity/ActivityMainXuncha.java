/*
 * Hosts one FragmentMainXuncha in a frame below a title bar, and the left header area closes the
 * activity. startActivity packs an API key, two ids and a user into a Bundle. In initView,
 * getIntentData unpacks them after the views are bound and just before the fragment is created
 * with those values.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.User;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.FragmentMainXuncha;

public class ActivityMainXuncha extends BaseActivity {

    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_uId = "EXTRA_uId";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_userId = "EXTRA_userId";
    String apiKey;
    String uId;
    UserJson user;
    String userId;

    private TitleBar titleBar;
    LinearLayout header_layout_leftview_container;
    private FrameLayout framelayoutContent;

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        framelayoutContent = (FrameLayout) findViewById(R.id.framelayout_content);
    }

    /**
     * The Bundle keys here must match the ones getIntentData reads back.
     */
    public static void startActivity(Context context, String apikey, String userId, String uId, User user) {
        Intent intent = new Intent(context, ActivityMainXuncha.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey, apikey);
        bundle.putString(EXTRA_userId, userId);
        bundle.putString(EXTRA_uId, uId);
        bundle.putSerializable(EXTRA_user, user);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main_xuncha_list);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If there is no intent or no extras, all four fields stay null and are passed to the fragment
     * unchanged.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                apiKey = bundle.getString(EXTRA_apikey);
                userId = bundle.getString(EXTRA_userId);
                uId = bundle.getString(EXTRA_uId);
                user = (UserJson) bundle.getSerializable(EXTRA_user);
            }
        }
    }

    @Override
    public void initView() {
        bindViews();
        initListern();
        titleBar.setTitle("巡查");
        titleBar.setLeftView(initleftview());
        // This call must come before the transaction on the next line, because newInstance takes
        // the fields this method fills.
        getIntentData();
        // Using replace means the content frame holds only this fragment, even if another one was
        // already attached to it.
        getBaseFragmentManager().beginTransaction().replace(R.id.framelayout_content, FragmentMainXuncha.newInstance(apiKey, userId, uId, user)).commit();
    }

    private void initListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the left header area the same effect as the back button.
                finish();
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

}
