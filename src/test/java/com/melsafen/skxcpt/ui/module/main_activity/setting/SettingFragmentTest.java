/*
 * Tests the settings tab's version check against the test server. checkFromSettings signs in,
 * switches to tab 3, taps the update entry and asserts that the progress bar appears. Each test
 * then waits for the answer. When the versions match, only the "already latest" dialog shows, with
 * no UpdateDialog even from the check the home runs on its first resume. When the server lists no
 * versions, the result is the failure toast.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting;

import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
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
        ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 3);
        main.findViewById(R.id.ll_setting_update).performClick();
        View progress = main.findViewById(R.id.pb_setting_update);
        // The progress bar is visible right after the tap, so the check answers asynchronously and
        // the tests must wait for its outcome.
        assertEquals(View.VISIBLE, progress.getVisibility());
        return progress;
    }

    @Test
    public void theSameVersionShowsNothingOnTheHomeAndAlreadyLatestFromSettings() throws Exception {
        final View progress = checkFromSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith("已经是最新版") != null;
            }
        });
        assertEquals(View.GONE, progress.getVisibility());
        // Gives any later dialog, such as one from the home's own check, time to show before the
        // shown dialogs are scanned.
        settle(300);
        // Neither the check on the home's first resume nor this one offered an update.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateDialog);
        }
        Dialog latest = dialogWith("已经是最新版");
        assertNotNull(withText(latest.getWindow().getDecorView(), "检查更新"));
        withText(latest.getWindow().getDecorView(), "确定").performClick();
        assertFalse(latest.isShowing());
    }

    @Test
    public void aServerWithoutVersionGivesTheFailureToast() throws Exception {
        // The server restarts with an empty versions list, so no version can be read.
        restartServer(true, seed -> seed.add("versions", new JsonArray()));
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
