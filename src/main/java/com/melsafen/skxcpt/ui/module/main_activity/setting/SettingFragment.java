/*
 * Settings tab that shows the app version and offers two actions: changing the password and
 * checking for an update. newInstance stores the API key and user id in the fragment's arguments,
 * and initView reads them back when the view is built. The password row passes both values on to
 * NewPasswordActivity. The update row shows a progress view and hands that view to
 * UpdataUtil.checkUpdata.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.bigjin.util.UpdataUtil;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword.NewPasswordActivity;

/**
 * 首页第四个标签(设置): 修改密码、检查更新(显示当前版本)
 */
public class SettingFragment extends BaseFragment {
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";

    String apiKey;
    String userId;

    /**
     * The user argument is not stored; only apiKey and userId go into the bundle.
     */
    public static SettingFragment newInstance(UserJson user, String apiKey, String userId) {
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey, apiKey);
        bundle.putString(EXTRA_userId, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_setting;
    }

    @Override
    public void initView() {
        // The fragment must have been created by newInstance, since that is what puts these two
        // keys into the arguments.
        apiKey = getArguments().getString(EXTRA_apikey);
        userId = getArguments().getString(EXTRA_userId);

        TextView tvVersion = (TextView) mLayoutView.findViewById(R.id.tv_setting_version);
        tvVersion.setText("当前版本 " + BaseApplication.getVersion());

        mLayoutView.findViewById(R.id.ll_setting_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPasswordActivity.startActivity(getContext(), apiKey, userId);
            }
        });

        // The final local lets both click listeners reach the progress view that is later passed
        // to the update check.
        final View progress = mLayoutView.findViewById(R.id.pb_setting_update);
        mLayoutView.findViewById(R.id.ll_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 等待框在检查结果返回时由 UpdataUtil 隐藏
                progress.setVisibility(View.VISIBLE);
                UpdataUtil.checkUpdata(getContext(), progress, true, true);
            }
        });
    }
}
