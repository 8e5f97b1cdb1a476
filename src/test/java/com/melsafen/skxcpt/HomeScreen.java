package com.melsafen.skxcpt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.skxcpt.ui.activity.ActivityHistoryList;
import com.melsafen.skxcpt.ui.activity.ActivityLogin;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/** Steps a user takes from the sign-in screen on: the home screen, its tabs, lists and the screens they open. */
public class HomeScreen {

    /**
     * Stops the stand-in server and starts it again on the seed data plus `copies` orders like the seeded
     * order `id` (same day, source and status), named "<its name> 1" on; returns the new server.
     */
    public static StubServer withCopies(StubServer old, String id, int copies) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray orders = seed.getAsJsonArray("orders");
        JsonObject like = null;
        for (JsonElement o : orders) if (o.getAsJsonObject().get("id").getAsString().equals(id)) like = o.getAsJsonObject();
        for (int n = 1; n <= copies; n++) {
            JsonObject copy = like.deepCopy();
            copy.addProperty("id", String.valueOf(9000 + n));
            copy.addProperty("name", like.get("name").getAsString() + " " + n);
            orders.add(copy);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        old.stop();
        System.setProperty(StubServer.SEED_PROPERTY, file.getPath());
        StubServer server = StubServer.start(0);
        System.clearProperty(StubServer.SEED_PROPERTY);
        System.setProperty("skxcpt.server", server.url().replace("127.0.0.1", "localhost"));
        return server;
    }

    /** Signs in as zhangwei (u1001) and opens the four-tab home the sign-in screen starts. */
    public static ActivityMain signIn() throws Exception {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        ServerTest.waitFor(login::isFinishing);
        return open(ActivityMain.class, login);
    }

    /** Signs in and opens the tab 历史, waiting for its first statistics (all time). */
    public static ActivityMain historyTab() throws Exception {
        final ActivityMain main = signIn();
        tab(main, 1);
        final TextView count = (TextView) main.findViewById(R.id.tv_myNumber);
        ServerTest.waitFor(() -> !count.getText().toString().equals("0"));
        return main;
    }

    /** Taps a source tile of the tab 历史 and waits for the list of completed orders it opens. */
    public static ActivityHistoryList tile(ActivityMain main, int tileId) throws Exception {
        main.findViewById(tileId).performClick();
        ActivityHistoryList list = open(ActivityHistoryList.class, main);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        final View empty = list.findViewById(R.id.tv_null);
        ServerTest.waitFor(() -> rows.getAdapter().getItemCount() > 2 || empty.getVisibility() == View.VISIBLE);
        idle();
        return list;
    }

    /** Taps the bottom tab at position (0 巡河, 1 历史, 2 计划, 3 设置). */
    public static void tab(ActivityMain main, int position) {
        ((ViewGroup) main.findViewById(R.id.tl_Layout)).getChildAt(position).performClick();
        idle();
    }

    /** Builds the activity that `from` started last, checking its class. */
    public static <T extends Activity> T open(Class<T> cls, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /** Lets laid-out frames and posted work run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls a list to its end and lets it come to rest, as a user asking for more does. */
    public static void more(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls a list down from its top and lets go, as a user asking for a refresh does. */
    public static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Data rows of an XRecyclerView with its refresh header and load-more footer. */
    public static int data(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Data row i of a list (inside an XRecyclerView row 0 is the refresh header: pass i + 1). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
