/*
 * Reads the user name and password, hands them to a new LoginPresenterImpl, and on its callback
 * replaces the stored user record before opening the main screen with the returned apiKey and
 * userId. The request is kept in a field because the callback needs the same name and password
 * that were sent.
 */
package com.melsafen.skxcpt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.db.UserDb;
import com.melsafen.skxcpt.presenter.impl.LoginPresenterImpl;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.view.interfaces.ILoginView;
import com.melsafen.skxcpt.vo.request.LoginRequest;
import com.melsafen.skxcpt.vo.response.UserInfo;

/**
 * 登录: 启动页。登录成功后保存用户(修改密码时读取旧密码), 进入首页。
 */
public class ActivityLogin extends BaseActivity implements ILoginView {

    private EditText et_username;
    private EditText et_password;
    /**
     * Rebuilt on every tap, so the callback always reads the request from the latest tap.
     */
    private LoginRequest loginRequest;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("登录");
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginRequest = new LoginRequest();
                // Only the name is trimmed; the password is sent and saved exactly as typed,
                // spaces included.
                loginRequest.userName = et_username.getText().toString().trim();
                loginRequest.password = et_password.getText().toString();
                new LoginPresenterImpl().login(ActivityLogin.this, loginRequest);
            }
        });
    }

    @Override
    public void loginCallback(UserInfo userInfo) {
        // Deleting every row first leaves at most one saved user, so a reader can take the only
        // row.
        mFinalDb.deleteAll(UserDb.class);
        UserDb userDb = new UserDb();
        userDb.setUserName(loginRequest.userName);
        userDb.setPassWord(loginRequest.password);
        mFinalDb.save(userDb);
        ActivityMain.openActivity(this, userInfo.getApiKey(), userInfo.getUserId(), userInfo);
        // Finishing removes the login screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
