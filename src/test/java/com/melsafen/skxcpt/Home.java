package com.melsafen.skxcpt;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Test support: the home screen reached as a user does; the server restarted on more orders. */
public final class Home {

    public static ActivityMain signIn(String name, String password) throws Exception {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ServerTest.waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The view of home tab i (0 巡河). */
    public static View tab(ActivityMain main, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPage)).getAdapter()).getItem(i).getView();
    }

    /** Taps card 1–3 on tab 巡河 and opens the list it starts. */
    public static ActivityDoList card(ActivityMain main, int card) {
        tab(main, 0).findViewById(new int[]{R.id.cv_1, R.id.cv_2, R.id.cv_3}[card - 1]).performClick();
        return Robolectric.buildActivity(ActivityDoList.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The order rows on screen, by "title status". */
    public static Map<String, View> rows(ActivityDoList list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskTitle);
            TextView status = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskStatus);
            if (title != null) rows.put(title.getText() + " " + status.getText(), rv.getChildAt(i));
        }
        return rows;
    }

    /** Waits for the row of the order with this title and returns it. */
    public static View row(ActivityDoList list, String title) throws Exception {
        View[] row = new View[1];
        ServerTest.waitFor(() -> {
            for (Map.Entry<String, View> e : rows(list).entrySet()) if (e.getKey().startsWith(title + " ")) row[0] = e.getValue();
            return row[0] != null;
        });
        return row[0];
    }

    /** An order of u1001 for today on river 12. */
    public static JsonObject order(String id, int from, String status, String name) {
        JsonObject o = new JsonParser().parse("{userId:u1001,day:0,planStartTime:'07:00',planEndTime:'08:00',projectId:12}")
                .getAsJsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("from", from);
        o.addProperty("status", status);
        o.addProperty("taskId", Integer.parseInt(id));
        return o;
    }

    /** Restarts the server on seed.json (and its files) plus these orders; the setting follows. */
    public static void restartWith(ServerTest test, JsonObject... orders) throws Exception {
        Path dir = Files.createTempDirectory("seed");
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), "UTF-8"))
                .getAsJsonObject();
        for (JsonObject o : orders) seed.getAsJsonArray("orders").add(o);
        Files.write(dir.resolve("seed.json"), seed.toString().getBytes("UTF-8"));
        Files.createSymbolicLink(dir.resolve("files"), Paths.get("stubs/stubserver/files").toAbsolutePath());
        test.server.stop();
        System.setProperty(StubServer.SEED_PROPERTY, dir.resolve("seed.json").toString());
        test.server = StubServer.start(0);
        System.clearProperty(StubServer.SEED_PROPERTY);
        System.setProperty("skxcpt.server", test.server.url().replace("127.0.0.1", "localhost"));
    }
}
