/*
 * Tests ActivityMain's version check and its exit prompt. With the server's seed raised to version
 * 1.1, a non-cancelable UpdateDialog appears after sign-in. Its button downloads the APK, fails
 * once while the file is absent, succeeds on retry after the file is PUT into the store, and then
 * starts an ACTION_VIEW install intent through the file provider. A second path lets UpdateService
 * download while the dialog is open, after which the dialog's button installs that file.
 * updateDialog finds the dialog by type among all shown dialogs.
 */
package com.melsafen.skxcpt.ui.activity;

import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.bigjin.dialog.UpdateDialog;
import com.melsafen.skxcpt.bigjin.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

public class ActivityMainTest extends ServerTest {

    /** The UpdateDialog shown, if any (other dialogs, e.g. a tab's progress, may come after it). */
    private static Dialog updateDialog() {
        // Also checks isShowing, so a dismissed UpdateDialog is skipped; returns null when none is
        // up, and the waits poll on that.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void anotherVersionOffersTheUpdateDownloadsItWithRetryAndHandsItToTheInstaller() throws Exception {
        // The server holds version 1.1; its APK is not stored yet (the seed copy has no files beside it).
        restartServer(false, seed -> seed.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("androidVersion", "1.1"));
        final ActivityMain main = signIn("zhangwei", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return updateDialog() != null;
            }
        });
        final Dialog dialog = updateDialog();
        // Not cancelable: back presses and outside taps leave it open.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("当前版本:1.0 最新版:1.1", ((TextView) dialog.findViewById(R.id.id_tv_version)).getText().toString());
        assertEquals("版本大小:0.1M", ((TextView) dialog.findViewById(R.id.id_tv_size)).getText().toString());
        final Button update = (Button) dialog.findViewById(R.id.id_btn_update);

        // The first click fails because the APK is not in the store yet; the label turns into the
        // retry prompt and the button stays enabled.
        update.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return update.getText().toString().equals("下载失败，点击重试");
            }
        });
        assertTrue(update.isEnabled());

        // The APK arrives in the server's object store; the retry now downloads it.
        byte[] apk = Files.readAllBytes(Paths.get("stubs/stubserver/files/apk/skxcpt-1.0.apk"));
        // The same bytes are later compared with the file saved on the device.
        http("PUT", "/apk/skxcpt-1.0.apk", apk);   // answered with HTTP 200
        update.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return update.getText().toString().equals("点击安装");
            }
        });
        ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.id_pb);
        assertEquals(View.VISIBLE, pb.getVisibility());
        // At the end the bar is visible and at 100.
        assertEquals(100, pb.getProgress());

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI comes from the app's FileProvider authority and carries the read-permission
        // flag, so the installer can open it.
        assertEquals("com.melsafen.skxcpt.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's external-path covers the save folder: the URI names the downloaded file.
        assertEquals("/external/LQUpdate/skxcpt-1.0.apk.apk", install.getData().getPath());
        // The saved name is the download's own name with .apk appended again, which gives the
        // double extension; the bytes must match what was PUT.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "LQUpdate/skxcpt-1.0.apk.apk").toPath()));
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheAppOpen() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        main.onBackPressed();
        // dialogWith finds the shown dialog by its message, and the title and both buttons are
        // then found by their text.
        Dialog dialog = dialogWith("确定退出程序吗?");
        View root = dialog.getWindow().getDecorView();
        assertNotNull(withText(root, "提示"));
        assertNotNull(withText(root, "确定"));
        withText(root, "取消").performClick();
        // Idling the main looper lets the dismissal run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUpdateServicesDownloadInstallsFromTheShownDialog() throws Exception {
        restartServer(true, seed -> seed.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("androidVersion", "1.1"));
        final ActivityMain main = signIn("zhangwei", "123456");
        waitFor(() -> updateDialog() != null);
        final Button update = (Button) updateDialog().findViewById(R.id.id_btn_update);
        // The service is given the download URL that the version endpoint reports, so it fetches
        // the same file the dialog would.
        Robolectric.buildService(UpdateService.class, new Intent().putExtra("apkUrl",
                post("/nxhzz_2017/api/util/getVersion.do", "").get("androidDownloadUrl").getAsString())).create().startCommand(0, 1);
        waitFor(() -> update.getText().toString().equals("点击安装"));
        // When the service finishes it starts its own install intent; clearing it makes the next
        // read return the one the button starts.
        shadowOf(main).clearNextStartedActivities();   // the service's own hand-off to the installer
        update.performClick();
        // The button installs update.apk, the service's file, and not the dialog's own download
        // name.
        assertEquals("/external/LQUpdate/update.apk", shadowOf(main).getNextStartedActivity().getData().getPath());
    }
}
