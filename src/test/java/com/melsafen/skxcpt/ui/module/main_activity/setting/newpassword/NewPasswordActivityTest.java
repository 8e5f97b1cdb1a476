package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityLogin;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class NewPasswordActivityTest extends ServerTest {

    /** Signs in, opens the settings tab and its 修改密码 entry as the user does. */
    private NewPasswordActivity open() throws Exception {
        ActivityMain main = home("zhangwei", "123456");
        ((ViewGroup) main.findViewById(R.id.tl_Layout)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_setting_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
    }

    private static void submit(NewPasswordActivity screen, String newPassword, String confirm) {
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_confirm_modify).performClick();
    }

    private static ActivityLogin signIn(String password) {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void changesThePasswordWithTheKeptOldOneAndTheNewOneSignsIn() throws Exception {
        final NewPasswordActivity screen = open();
        EditText newPwd = (EditText) screen.findViewById(R.id.et_newpwd);
        EditText confirm = (EditText) screen.findViewById(R.id.et_confirm_pwd);
        screen.findViewById(R.id.iv_eye_newpwd).performClick();
        assertTrue(newPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_eye_newpwd).performClick();
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_eye_confirmpwd).performClick();
        assertTrue(confirm.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        submit(screen, "654321", "654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        final ActivityLogin old = signIn("123456");
        final ActivityLogin fresh = signIn("654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fresh.isFinishing();
            }
        });
        Thread.sleep(300);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Only the new password opened the home.
        assertFalse(old.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void emptyOrDifferentEntriesAndARefusedOldPasswordKeepTheScreenOpen() throws Exception {
        final NewPasswordActivity screen = open();
        submit(screen, "", "654321");
        assertEquals("新密码或者确认新密码不能为空,请重试", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", " ");
        assertEquals("新密码或者确认新密码不能为空,请重试", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", "654322");
        assertEquals("两次输入的密码不一致,请重试", ShadowToast.getTextOfLatestToast());

        // The password is changed elsewhere (through the server's own endpoint): the kept one is now refused.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("skxcpt.server")
                + "/nxhzz_2017/api/mobile/updateMyPassword.do").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("apiKey=ak7f3a9c1e5b2d4f&userId=u1001&oldPassword=123456&newPassword=elsewhere"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        submit(screen, "654321", "654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
    }
}
