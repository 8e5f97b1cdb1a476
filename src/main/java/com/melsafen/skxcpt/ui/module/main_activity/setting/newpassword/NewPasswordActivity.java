/*
 * Lets the user change their password by typing a new one twice, then sends a change request built
 * from the password already stored locally. The screen is opened through startActivity, which
 * passes the API key and user id as extras that initIntent reads back. On the confirm click, both
 * fields are checked. The stored old password is then read from the first UserDb row on an IO
 * thread, and the request is passed to the presenter on the main thread. When the presenter
 * reports success, modifyPasswordSuccess saves the new password locally and closes the screen.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.db.UserDb;
import com.melsafen.skxcpt.entity.request.main_activity.setting.newpassword.NewPasswordRequest;
import com.melsafen.skxcpt.ui.custom.TitleBar;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewPasswordActivity extends BaseActivity implements NewPasswordContract.View {
    /**
     * Extra keys shared by startActivity and initIntent; the two must use the same strings or the
     * values arrive as null.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";

    String apiKey = "";
    String userId = "";
    /**
     * Visibility state for each eye toggle; false means the field is masked, which matches the
     * masked look the toggle starts from.
     */
    boolean eyeOpen_newpwd = false;//新密码输入框是否显示
    boolean eyeOpen_confirmpwd = false;//确认密码输入框是否显示

    NewPasswordContract.Presenter presenter;

    /**
     * Puts the key and id into the intent so initIntent can recover them after the activity is
     * created.
     */
    public static void startActivity(Context context, String apikey, String userId) {
        Intent intent = new Intent(context, NewPasswordActivity.class);
        intent.putExtra(EXTRA_apikey, apikey);
        intent.putExtra(EXTRA_userId,userId);
        context.startActivity(intent);
    }

    /**
     * 标题栏左侧视图container
     */
    LinearLayout header_layout_leftview_container;
    private TitleBar titleBar;
    private EditText et_newpwd;
    private EditText et_confirm_pwd;
    private ImageView ivEyeNewpwd;
    private ImageView iv_eye_confirmpwd;
    private Button btn_confirm_modify;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_modifypassword);
    }

    @Override
    public void initPresenter() {
        // The activity is passed as both the Context for the model and the View that receives
        // progress, toast and success callbacks.
        presenter = new NewPasswordPresenter(this, this);
    }

    @Override
    public void initView() {
        // These lookups only find views once initContentView has set activity_modifypassword as
        // the content view.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        ivEyeNewpwd = (ImageView) findViewById(R.id.iv_eye_newpwd);
        iv_eye_confirmpwd = (ImageView) findViewById(R.id.iv_eye_confirmpwd);
        btn_confirm_modify = (Button) findViewById(R.id.btn_confirm_modify);
        titleBar.setLeftView(initleftview());
        titleBar.setTitle("修改密码");
        initIntent();
        initListern();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing extra, so these fields can end up null
            // despite their "" initial values.
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
        }
    }

    /**
     * Kept as fields rather than locals because modifyPasswordSuccess later writes newPassword to
     * the database; they hold the values from the latest confirm click.
     */
    String newPassword = "";
    String confirmPassword = "";

    private void initListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before comparing, so " abc " and "abc" count as the same
                // password.
                newPassword = et_newpwd.getText().toString().trim();
                confirmPassword = et_confirm_pwd.getText().toString().trim();

                // An empty or whitespace-only entry in either field stops the flow here with a
                // toast, before any database or network work.
                if (TextUtils.isEmpty(newPassword) ||
                        TextUtils.isEmpty(confirmPassword)) {
                    showToast("新密码或者确认新密码不能为空,请重试");
                    return;
                }

                //判断一下新密码和确认密码是否一致
                if (!newPassword.equals(confirmPassword)) {
                    showToast("两次输入的密码不一致,请重试");
                    return;
                }

                // The lookup runs on Schedulers.io() and the result comes back on the main thread.
                // A value is emitted only when at least one UserDb row exists and its password is
                // non-empty; otherwise no request is sent and nothing is shown.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        List<UserDb> lists = mFinalDb.findAll(UserDb.class);
                        if (lists != null && lists.size() > 0) {
                            // Only the first stored user row is used as the source of the old
                            // password.
                            UserDb userDb = lists.get(0);
                            if (userDb != null) {
                                String oldPassWord=userDb.getPassWord();
                                if (!TextUtils.isEmpty(oldPassWord)) {
                                    subscriber.onNext(oldPassWord);
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                    @Override
                    public void call(String oldPassWord) {
                        // Combines the intent's key and id, the stored old password and the
                        // validated new password into the request that the presenter forwards to
                        // the model.
                        NewPasswordRequest request = new NewPasswordRequest(apiKey, userId, oldPassWord, newPassword);
                        presenter.modifyPassword(request);
                    }
                });
            }
        });

        ivEyeNewpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it in plain form; the icon and flag are switched together so the next
                // click reverses the change.
                if (eyeOpen_newpwd) {
                    //输入框隐藏密码
                    et_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyeNewpwd.setImageResource(R.mipmap.eye_close);
                    eyeOpen_newpwd = false;
                } else {
                    ivEyeNewpwd.setImageResource(R.mipmap.eye_open);
                    et_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeOpen_newpwd = true;
                }
                // Moves the cursor to the end of the text after the display mode is switched.
                et_newpwd.setSelection(et_newpwd.getText().toString().length());
            }
        });

        iv_eye_confirmpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eyeOpen_confirmpwd) {
                    //输入框隐藏密码
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eye_confirmpwd.setImageResource(R.mipmap.eye_close);
                    eyeOpen_confirmpwd = false;
                } else {
                    iv_eye_confirmpwd.setImageResource(R.mipmap.eye_open);
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeOpen_confirmpwd = true;
                }
                et_confirm_pwd.setSelection(et_confirm_pwd.getText().toString().length());
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void modifyPasswordSuccess(String result) {
        // Stores newPassword in the local UserDb so that the next change on this screen reads it
        // back as the old password.
        UserDb userDb = new UserDb();
        userDb.setPassWord(newPassword);
        mFinalDb.update(userDb, null);
        showToast("修改成功");
        finish();
    }
}
