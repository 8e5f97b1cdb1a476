/*
 * Tests the password change screen opened from the settings tab against the test server. submit
 * fills both fields and taps confirm without waiting. change submits matching entries and waits
 * until the screen finishes with the success toast. The first test changes the password twice in
 * one session and then signs in with both, to show only the newest works. The second test shows
 * local refusals and a server refusal leave the screen open.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static com.melsafen.skxcpt.HomeScreen.tapSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityLogin;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class NewPasswordActivityTest extends ServerTest {

    /** Signs in, opens the settings tab and its 修改密码 entry as the user does. */
    private NewPasswordActivity open() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 3);
        return open(main);
    }

    /**
     * Takes the home screen as given, so a second change runs in the same signed-in session as the
     * first.
     */
    private static NewPasswordActivity open(ActivityMain main) {
        main.findViewById(R.id.ll_setting_password).performClick();
        return HomeScreen.open(NewPasswordActivity.class, main);
    }

    private static void change(final NewPasswordActivity screen, String newPassword) throws Exception {
        submit(screen, newPassword, newPassword);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Local checks answer at once with a toast; only a server call needs a wait.
     */
    private static void submit(NewPasswordActivity screen, String newPassword, String confirm) {
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_confirm_modify).performClick();
    }

    @Test
    public void changesThePasswordTwiceInASessionWithTheKeptOldOneAndTheNewestSignsIn() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 3);
        final NewPasswordActivity screen = open(main);
        EditText newPwd = (EditText) screen.findViewById(R.id.et_newpwd);
        EditText confirm = (EditText) screen.findViewById(R.id.et_confirm_pwd);
        // Each eye toggles only its own field between shown and hidden: the confirm field stays
        // hidden until its own eye is tapped.
        screen.findViewById(R.id.iv_eye_newpwd).performClick();
        assertTrue(newPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_eye_newpwd).performClick();
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.iv_eye_confirmpwd).performClick();
        assertTrue(confirm.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        change(screen, "111111");
        // The second change sends the first one's new password as the old one.
        change(open(main), "654321");

        // Both sign-ins are tapped before either answer is waited for; old uses the first new
        // password, which the second change replaced.
        final ActivityLogin old = tapSignIn("zhangwei", "111111");
        final ActivityLogin fresh = tapSignIn("zhangwei", "654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fresh.isFinishing();
            }
        });
        // Gives the old sign-in time to answer too, so its lack of a finish and of a started
        // screen below means it was refused.
        settle(300);
        // Only the newest password opened the home.
        assertFalse(old.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void emptyOrDifferentEntriesAndARefusedOldPasswordKeepTheScreenOpen() throws Exception {
        final NewPasswordActivity screen = open();
        submit(screen, "", "654321");
        assertEquals("新密码或者确认新密码不能为空,请重试", ShadowToast.getTextOfLatestToast());
        // A field holding only a space counts as empty, the same as an empty field.
        submit(screen, "654321", " ");
        assertEquals("新密码或者确认新密码不能为空,请重试", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", "654322");
        assertEquals("两次输入的密码不一致,请重试", ShadowToast.getTextOfLatestToast());

        // The password is changed elsewhere (through the server's own endpoint): the kept one is now refused.
        post("/nxhzz_2017/api/mobile/updateMyPassword.do", "oldPassword=123456&newPassword=elsewhere");   // HTTP 200
        submit(screen, "654321", "654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
    }
}
