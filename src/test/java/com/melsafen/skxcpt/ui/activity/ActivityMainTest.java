package com.melsafen.skxcpt.ui.activity;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.bigjin.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class ActivityMainTest extends ServerTest {

    /** Signs in through ActivityLogin (which keeps the UserDb row) and opens the home it starts. */
    public static ActivityMain home(String name, String password) throws Exception {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMain.class, next).setup().get();
    }

    /** The view under root showing exactly this text (dialog buttons have no ids). */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Restarts the stand-in server with a copy of the seed whose reply to getVersion is changed. */
    public static StubServer serverWithSeed(StubServer old, String from, String to) throws Exception {
        old.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), StandardCharsets.UTF_8);
        assertTrue(seed.contains(from));
        // In a folder of its own: no stored files beside it.
        File copy = new File(Files.createTempDirectory("seed").toFile(), "seed.json");
        copy.getParentFile().deleteOnExit();
        copy.deleteOnExit();
        Files.write(copy.toPath(), seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        System.setProperty(StubServer.SEED_PROPERTY, copy.getPath());
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("skxcpt.server", server.url().replace("127.0.0.1", "localhost"));
            return server;
        } finally {
            System.clearProperty(StubServer.SEED_PROPERTY);
        }
    }

    /** The UpdateDialog shown, if any (other dialogs, e.g. a tab's progress, may come after it). */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return d;
        }
        return null;
    }

    /** The dialog now showing this text, if any. */
    public static Dialog showingWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    @Test
    public void anotherVersionOffersTheUpdateDownloadsItWithRetryAndHandsItToTheInstaller() throws Exception {
        // The server holds version 1.1; its APK is not stored yet (the seed copy has no files beside it).
        server = serverWithSeed(server, "\"androidVersion\": \"1.0\"", "\"androidVersion\": \"1.1\"");
        final ActivityMain main = home("zhangwei", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return updateDialog() != null;
            }
        });
        final Dialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("当前版本:1.0 最新版:1.1", ((TextView) dialog.findViewById(R.id.id_tv_version)).getText().toString());
        assertEquals("版本大小:0.1M", ((TextView) dialog.findViewById(R.id.id_tv_size)).getText().toString());
        final Button update = (Button) dialog.findViewById(R.id.id_btn_update);

        update.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return update.getText().toString().equals("下载失败，点击重试");
            }
        });
        assertTrue(update.isEnabled());

        // The APK arrives in the server's object store; the retry now downloads it.
        byte[] apk = Files.readAllBytes(Paths.get("stubs/stubserver/files/apk/skxcpt-1.0.apk"));
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "/apk/skxcpt-1.0.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        update.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return update.getText().toString().equals("点击安装");
            }
        });
        ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.id_pb);
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertEquals(100, pb.getProgress());

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.melsafen.skxcpt.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's external-path covers the save folder: the URI names the downloaded file.
        assertEquals("/external/LQUpdate/skxcpt-1.0.apk", install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "LQUpdate/skxcpt-1.0.apk").toPath()));
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheAppOpen() throws Exception {
        ActivityMain main = home("zhangwei", "123456");
        main.onBackPressed();
        Dialog dialog = showingWith("确定退出程序吗?");
        View root = dialog.getWindow().getDecorView();
        assertNotNull(withText(root, "提示"));
        assertNotNull(withText(root, "确定"));
        withText(root, "取消").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
