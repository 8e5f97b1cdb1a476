package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.melsafen.skxcpt.Home;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@Config(shadows = SelfPatrolTest.DeviceLocationManager.class)
public class SelfPatrolTest extends ServerTest {

    /** Robolectric refuses GpsStatus listeners on SDK 31+; a device keeps them for apps targeting 28, as this. */
    @Implements(LocationManager.class)
    public static class DeviceLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }
    }

    @Test
    public void cardFourCreatesAnOrderAndTheFirstFixAttachesTheRiverPicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityMain main = Home.signIn("zhangwei", "123456");
        Home.tab(main, 0).findViewById(R.id.cv_4).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        String workId = intent.getStringExtra(PatrolingActivity.EXTRA_workId);
        assertEquals(3, ((WorkOrderJson) intent.getSerializableExtra(PatrolingActivity.EXTRA_workOrderJson)).getFrom());

        // Robolectric runs no service on bindService: the screen is handed the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PatrolingLocationService.class),
                Robolectric.setupService(PatrolingLocationService.class).onBind(intent));
        PatrolingActivity patrol = Robolectric.buildActivity(PatrolingActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) patrol.findViewById(R.id.header_title)).getText().toString().startsWith("自主巡河 20"));
        patrol.findViewById(R.id.btn_star).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.476); // 932 m from 典农河, 937 m from 唐徕渠
        fix.setLongitude(106.262);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择巡河对象", shadowOf(pick).getTitle().toString());
        assertEquals("典农河 唐徕渠", pick.getListView().getAdapter().getItem(0) + " " + pick.getListView().getAdapter().getItem(1));
        shadowOf(pick).clickOnItem(1);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/nxhzz_2017/api/mobile/getWorkOrderDetailNew.do"
                + "?apiKey=ak7f3a9c1e5b2d4f&userId=u1001&workId=" + workId).openConnection();
        c.setRequestMethod("POST");
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"projectId\":12"));
    }
}
