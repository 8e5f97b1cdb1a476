package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.Type;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

@Config(shadows = PatrolingActivityTest.GpsStatusAtTargetSdk28.class)
public class PatrolingActivityTest extends ServerTest {
    /** At the app's targetSdk 28 Android 15 still takes a GpsStatus listener (it refuses from targetSdk 31 on);
     *  Robolectric refuses it at every target from API 31, so this shadow keeps the platform's rule. */
    @Implements(LocationManager.class)
    public static class GpsStatusAtTargetSdk28 extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }
    }

    static final String AK = "ak7f3a9c1e5b2d4f";
    Application app;
    ActivityDoList list;
    PatrolingActivity patrol;
    Intent started;
    ServiceController<PatrolingLocationService> service;
    long nanos;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens today's daily orders as FragmentMain does, taps the order named name, and opens the patrol it starts. */
    PatrolingActivity open(String name) throws Exception {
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
    void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(nanos += 11_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    AMap map() {
        return ((MapView) patrol.findViewById(R.id.map)).getMap();
    }

    static TextView text(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void clickInDialog(String button) {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    JsonObject detail(String workId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/nxhzz_2017/api/mobile/getWorkOrderDetailNew.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("apiKey=" + AK + "&userId=u1001&workId=" + URLEncoder.encode(workId, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject().getAsJsonObject("result");
        }
    }

    @Test
    public void startRecordRemarkSubmitAndTheListRefreshes() throws Exception {
        open("唐徕渠日常巡河");
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        patrol.findViewById(R.id.btn_star).performClick();
        waitFor(() -> patrol.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        fix(38.4700, 106.2700);
        fix(38.4703, 106.2700);
        fix(38.4704, 106.2700);   // 11 m from the last kept point: dropped
        fix(38.4707, 106.2701);
        List<PatrolingPointDb> rows = BaseApplication.GetDbHelper().c(PatrolingPointDb.class);
        assertEquals(3, rows.size());
        assertEquals(1, map().getPolylines().size() - 1);   // the plan line and one live line
        waitFor(() -> detail("1001").getAsJsonArray("totalPath").size() == 1);   // the first point is sent at once

        patrol.findViewById(R.id.et_remarks).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // shown and laid out: its field takes the focus
        Thread.sleep(400);                       // its keyboard timer (300 ms) runs while it is open
        InputTaskMark mark = (InputTaskMark) patrol.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((EditText) mark.getView().findViewById(R.id.et_remarks)).setText("右岸有漂浮物");
        // Robolectric's activity reports the focused view only when told; the window has the editor's field focused.
        shadowOf(patrol).setCurrentFocus(patrol.getWindow().getDecorView().findFocus());
        patrol.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("右岸有漂浮物", ((TextView) patrol.findViewById(R.id.et_remarks)).getText().toString());

        patrol.onBackPressed();                  // started and not submitted: asks first
        clickInDialog("继续巡河");
        assertFalse(patrol.isFinishing());

        patrol.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定提交");
        waitFor(() -> patrol.isFinishing());
        assertEquals(PatrolingActivity.RESULT_startWorkOrder, shadowOf(patrol).getResultCode());
        JsonObject saved = detail("1001");
        assertEquals("右岸有漂浮物", saved.get("remarks").getAsString());
        assertEquals(3, saved.getAsJsonArray("totalPath").size());

        shadowOf(list).receiveResult(started, Activity.RESULT_FIRST_USER, null);
        waitFor(() -> text(row(text(list.getWindow().getDecorView(), "唐徕渠日常巡河")), "已完成") != null);
    }

    @Test
    public void aFarFixStartsANewSegmentOnTheLiveLineAndInTheStoredTrack() throws Exception {
        open("典农河日常巡河");                 // in progress: Continue
        patrol.findViewById(R.id.btn_star).performClick();
        int lines = map().getPolylines().size();   // the plan line and the track saved so far
        fix(38.5000, 106.3000);                  // far from the saved track's end
        fix(38.5003, 106.3000);
        fix(38.5200, 106.3000);                  // 2 km on
        List<Polyline> drawn = map().getPolylines();
        assertEquals(lines + 2, drawn.size());
        assertEquals(2, drawn.get(drawn.size() - 2).getPoints().size());
        assertEquals(1, drawn.get(drawn.size() - 1).getPoints().size());
        List<PatrolingPointDb> rows = BaseApplication.GetDbHelper().c(PatrolingPointDb.class);
        assertEquals(3, rows.get(2).getPointType());
        assertEquals(1, rows.get(1).getPointType());
        assertTrue(Type.isBreak(38.5, 106.3, 38.5, 106.3, 0, Type.BREAK_TIME + 1));
        assertFalse(Type.isBreak(38.5, 106.3, 38.5, 106.3, 0, Type.BREAK_TIME));
    }

    @Test
    public void storedPointsGoUpInBatchesOfAHundredAfterTheOrderEnds() throws Exception {
        open("典农河日常巡河");
        patrol.findViewById(R.id.btn_star).performClick();
        for (int i = 0; i < 200; i++) fix(38.4000 + i * 0.0002, 106.2400);
        patrol.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定提交");
        waitFor(() -> patrol.isFinishing());
        assertTrue(ShadowToast.showedToast("正在上传点位:1/2") && ShadowToast.showedToast("正在上传点位:2/2"));
        assertFalse(ShadowToast.showedToast("正在上传点位:3/2"));
        assertEquals("上传定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3 + 200, detail("1002").getAsJsonArray("totalPath").size());
    }
}
