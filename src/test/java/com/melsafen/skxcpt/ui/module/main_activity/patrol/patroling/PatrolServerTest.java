package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.net.InetAddresses;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A patrol opened as the app opens it, against the stand-in server, with the phone's GPS fed through Robolectric. */
@Config(qualifiers = "w360dp-h720dp", shadows = {PatrolServerTest.GpsStatusAtTargetSdk28.class, PatrolServerTest.NumericAddressFromText.class})   // a phone-sized screen shows the check-item tree
public abstract class PatrolServerTest extends ServerTest {
    /** At the app's targetSdk 28 Android 15 still takes a GpsStatus listener (it refuses from targetSdk 31 on);
     *  Robolectric refuses it at every target from API 31, so this shadow keeps the platform's rule. */
    @Implements(LocationManager.class)
    public static class GpsStatusAtTargetSdk28 extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }
    }

    /** Android tells a numeric address from its text; Robolectric's answer resolves names, so "localhost" (the server
     *  setting) passed for an IP and the OSS SDK took its IP-endpoint path, which needs a Host header the app never sets. */
    @Implements(InetAddresses.class)
    public static class NumericAddressFromText {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+") || address.contains(":");
        }
    }

    public static final String AK = "ak7f3a9c1e5b2d4f";
    protected Application app;
    protected ActivityDoList list;
    protected PatrolingActivity patrol;
    protected Intent started;
    protected ServiceController<PatrolingLocationService> service;
    long nanos;

    @Before
    public void grant() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before ServerTest makes the server setting, so the app's
        // object-storage set-up runs again now that the setting is in place, as it would at a real start.
        Method initOss = BaseApplication.class.getDeclaredMethod("initOss");
        initOss.setAccessible(true);
        initOss.invoke(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens today's daily orders as FragmentMain does, taps the order named name, and opens the patrol it starts. */
    protected PatrolingActivity open(String name) throws Exception {
        UserJson user = new UserJson();
        user.setUserId("u1001");
        list = Robolectric.buildActivity(ActivityDoList.class, new Intent().putExtra(ActivityDoList.EXTRA_apikey, AK)
                .putExtra(ActivityDoList.EXTRA_userId, "u1001").putExtra(ActivityDoList.EXTRA_from, "0")
                .putExtra(ActivityDoList.EXTRA_user, user)).setup().get();
        waitFor(() -> text(list.getWindow().getDecorView(), name) != null);
        row(text(list.getWindow().getDecorView(), name)).performClick();
        started = shadowOf(list).getNextStartedActivityForResult().intent;
        // The framework's part: the bound service hands its binder to the connection, and the start reaches the service.
        service = Robolectric.buildService(PatrolingLocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PatrolingLocationService.class),
                service.get().onBind(null));
        patrol = Robolectric.buildActivity(PatrolingActivity.class, started).setup().get();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> ((RecyclerView) patrol.findViewById(R.id.xRecyclerView)).getAdapter() != null);
        return patrol;
    }

    /** A GPS fix reaching every listener of the phone (spaced past the service's 10 s interval). */
    protected void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(nanos += 11_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AMap map() {
        return ((MapView) patrol.findViewById(R.id.map)).getMap();
    }

    public static TextView text(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    public static void clickInDialog(String button) {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** What the server now holds: the result of one of its calls, made as the app makes it. */
    protected JsonElement ask(String call, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/nxhzz_2017/api/mobile/" + call).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("apiKey=" + AK + "&userId=u1001&" + form).getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject().get("result");
        }
    }

    protected JsonObject detail(String workId) throws Exception {
        return ask("getWorkOrderDetailNew.do", "workId=" + workId).getAsJsonObject();
    }
}
