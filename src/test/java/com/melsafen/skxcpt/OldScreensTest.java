package com.melsafen.skxcpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.net.InetAddresses;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

/** The older screens. The app (so its OSS client) is made after the server setting is set. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = OldScreensTest.NumericHosts.class)
public abstract class OldScreensTest extends ServerTest {
    /** Robolectric takes "localhost" for a numeric address (so would the OSS client). */
    @Implements(InetAddresses.class)
    public static class NumericHosts {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|[0-9a-fA-F:]*:[0-9a-fA-F:.]*");
        }
    }

    protected static final String KEY = "ak7f3a9c1e5b2d4f", UID = "u1001";
    protected Application app;
    protected Activity caller;   // opens the screen tested

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.setupActivity(Activity.class);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());   // an earlier test's roots
    }

    /** Asks the stand-in server itself. */
    protected String http(String method, String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        Scanner reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return reply.hasNext() ? reply.next() : "";
    }

    protected JsonObject post(String path, String form) throws Exception {
        return new JsonParser().parse(http("POST", path, ("apiKey=" + KEY + "&userId=" + UID + "&" + form).getBytes("UTF-8"))).getAsJsonObject();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.header_title);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static Dialog shownDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
        return null;
    }

    public static void clickInDialog(String text) {
        find(shownDialog(text).getWindow().getDecorView(), text).performClick();
    }

    /** The list's row, bound by the app's adapter, that shows this text. */
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter rows = list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder holder;
            try {
                holder = rows.createViewHolder(list, rows.getItemViewType(i));
            } catch (IllegalStateException shownHeaderOrFooter) {
                continue;
            }
            rows.bindViewHolder(holder, i);
            if (find(holder.itemView, text) != null) return holder.itemView;
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
