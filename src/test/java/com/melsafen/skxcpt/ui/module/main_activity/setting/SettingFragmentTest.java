package com.melsafen.skxcpt.ui.module.main_activity.setting;

import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.home;
import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.serverWithSeed;
import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.showingWith;
import static com.melsafen.skxcpt.ui.activity.ActivityMainTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.bigjin.dialog.UpdateDialog;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SettingFragmentTest extends ServerTest {

    /** Opens the settings tab as the user does and asks for the version there. */
    private View checkFromSettings() throws Exception {
        ActivityMain main = home("zhangwei", "123456");
        ((ViewGroup) main.findViewById(R.id.tl_Layout)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_setting_update).performClick();
        View progress = main.findViewById(R.id.pb_setting_update);
        assertEquals(View.VISIBLE, progress.getVisibility());
        return progress;
    }

    @Test
    public void theSameVersionShowsNothingOnTheHomeAndAlreadyLatestFromSettings() throws Exception {
        final View progress = checkFromSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return showingWith("已经是最新版") != null;
            }
        });
        assertEquals(View.GONE, progress.getVisibility());
        Thread.sleep(300);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Neither the check on the home's first resume nor this one offered an update.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateDialog);
        }
        Dialog latest = showingWith("已经是最新版");
        assertNotNull(withText(latest.getWindow().getDecorView(), "检查更新"));
        withText(latest.getWindow().getDecorView(), "确定").performClick();
        assertFalse(latest.isShowing());
    }

    @Test
    public void aServerWithoutVersionGivesTheFailureToast() throws Exception {
        server = serverWithSeed(server, "\"versions\": [", "\"versions\": [], \"unused\": [");
        final View progress = checkFromSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return progress.getVisibility() == View.GONE;
            }
        });
        assertEquals("未知错误，版本号获取失败", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateDialog);
        }
    }
}
