package com.melsafen.skxcpt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.activity.ActivityLogin;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the home screen reached as a user reaches it, and the stand-in server restarted on changed data. */
public final class Home {

    /** Signs in on the launcher screen and opens the home screen it starts. */
    public static ActivityMain signIn(String name, String password) throws Exception {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ServerTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMain.class, next).setup().get();
    }

    /** The view of home tab i (0 巡河). */
    public static View tab(ActivityMain main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPage);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps card 1–3 on tab 巡河 and opens the list it starts. */
    public static ActivityDoList card(ActivityMain main, int card) {
        int[] cards = {R.id.cv_1, R.id.cv_2, R.id.cv_3};
        tab(main, 0).findViewById(cards[card - 1]).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityDoList.class, next).setup().get();
    }

    /** The order rows on screen, as "title status". */
    public static List<String> rows(ActivityDoList list) {
        List<String> rows = new ArrayList<>();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskTitle);
            if (title != null) {
                rows.add(title.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_taskStatus)).getText());
            }
        }
        return rows;
    }

    /** Waits for the row of the order with this title and returns it. */
    public static View row(ActivityDoList list, final String title) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        final View[] row = new View[1];
        ServerTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskTitle);
                    if (t != null && t.getText().toString().equals(title)) row[0] = rv.getChildAt(i);
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** A seed order of user u1001 for today. */
    public static JsonObject order(String id, int from, String status, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", "T" + id);
        o.addProperty("name", name);
        o.addProperty("userId", "u1001");
        o.addProperty("from", from);
        o.addProperty("status", status);
        o.addProperty("day", 0);
        o.addProperty("planStartTime", "07:00");
        o.addProperty("planEndTime", "08:00");
        o.addProperty("taskId", 900 + Integer.parseInt(id) % 100);
        o.addProperty("projectId", 12);
        return o;
    }

    /** Restarts the server on seed.json with the given orders added; the app's setting follows it. */
    public static void restartWith(ServerTest test, JsonObject... orders) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject o : orders) seed.getAsJsonArray("orders").add(o);
        File dir = Files.createTempDirectory("seed").toFile();
        File file = new File(dir, "seed.json");
        Files.createSymbolicLink(new File(dir, "files").toPath(), Paths.get("stubs/stubserver/files").toAbsolutePath());
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        test.server.stop();
        System.setProperty(StubServer.SEED_PROPERTY, file.getPath());
        test.server = StubServer.start(0);
        System.clearProperty(StubServer.SEED_PROPERTY);
        System.setProperty("skxcpt.server", test.server.url().replace("127.0.0.1", "localhost"));
    }
}
