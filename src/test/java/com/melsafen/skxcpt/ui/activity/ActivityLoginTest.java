/*
 * Exercises ActivityLogin against the stub server through HomeScreen.tapSignIn. A good sign-in
 * finishes the screen, starts ActivityMain with the user id and stores a single UserDb row holding
 * the password. Blank fields and a wrong password stay on the screen, and a stopped server
 * produces the network-error toast.
 */
package com.melsafen.skxcpt.ui.activity;

import static com.melsafen.skxcpt.HomeScreen.tapSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.entity.bean.db.UserDb;
import com.melsafen.skxcpt.ui.custom.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class ActivityLoginTest extends ServerTest {

    @Test
    public void signsInKeepsTheUserAndOpensTheFourTabHome() throws Exception {
        final ActivityLogin login = tapSignIn("zhangwei", "123456");
        // The screen finishes only after the server answers, so the test polls instead of reading
        // the started intent at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", next.getStringExtra(ActivityMain.EXTRA_userId));
        List<UserDb> users = BaseApplication.GetDbHelper().findAll(UserDb.class);
        assertEquals(1, users.size());
        assertEquals("123456", users.get(0).getPassWord());

        // The captured intent is replayed into a real ActivityMain to check its title and that its
        // pager holds four pages.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        TitleBar title = (TitleBar) main.findViewById(R.id.title_bar);
        assertEquals("巡河", ((android.widget.TextView) title.findViewById(R.id.header_title)).getText().toString());
        assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPage)).getAdapter().getCount());
    }

    @Test
    public void emptyFieldsAndWrongPasswordDoNotSignIn() throws Exception {
        // The empty-field toasts are read without any wait, so they must be shown on the tap
        // itself.
        tapSignIn("", "x");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        tapSignIn("zhangwei", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ActivityLogin wrong = tapSignIn("zhangwei", "bad");
        // A fixed pause lets the refused request come back; only after that does the lack of a
        // started activity prove anything.
        settle(500);
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void aRefusalOrAServerFailureIsShown() throws Exception {
        tapSignIn("zhangwei", "bad");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the same good credentials must end in the generic network-error
        // toast.
        server.stop();   // no answer
        tapSignIn("zhangwei", "123456");
        waitFor(() -> "服务器有问题或网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
