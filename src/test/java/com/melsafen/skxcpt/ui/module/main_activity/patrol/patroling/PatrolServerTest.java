package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static com.melsafen.skxcpt.HomeScreen.bound;
import static com.melsafen.skxcpt.HomeScreen.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** A patrol opened as the app opens it, against the stand-in server, with the phone's GPS fed through Robolectric. */
@Config(qualifiers = "w360dp-h720dp")   // a phone-sized screen shows the check-item tree
public abstract class PatrolServerTest extends ServerTest {
    protected ActivityDoList list;
    protected PatrolingActivity patrol;
    protected ActivityController<PatrolingActivity> screen;
    protected Intent started;
    protected ServiceController<PatrolingLocationService> service;
    long nanos;

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens today's daily orders as FragmentMain does, taps the order named name, and opens the patrol it starts. */
    protected PatrolingActivity open(String name) throws Exception {
        UserJson user = new UserJson();
        user.setUserId(UID);
        list = Robolectric.buildActivity(ActivityDoList.class, new Intent().putExtra(ActivityDoList.EXTRA_apikey, KEY)
                .putExtra(ActivityDoList.EXTRA_userId, UID).putExtra(ActivityDoList.EXTRA_from, "0")
                .putExtra(ActivityDoList.EXTRA_user, user)).setup().get();
        row((RecyclerView) list.findViewById(R.id.recyclerview), name).performClick();
        started = shadowOf(list).getNextStartedActivityForResult().intent;
        // The framework's part: the bound service hands its binder to the connection, and the start reaches the service.
        service = bound(PatrolingLocationService.class);
        screen = Robolectric.buildActivity(PatrolingActivity.class, started).setup();
        patrol = screen.get();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> ((RecyclerView) patrol.findViewById(R.id.xRecyclerView)).getAdapter() != null);
        return patrol;
    }

    /** A GPS fix reaching every listener of the phone (spaced past the service's 10 s interval). */
    protected void fix(double lat, double lng) {
        HomeScreen.fix(lat, lng, nanos += 11_000_000_000L);
    }

    protected AMap map() {
        return ((MapView) patrol.findViewById(R.id.map)).getMap();
    }
}
