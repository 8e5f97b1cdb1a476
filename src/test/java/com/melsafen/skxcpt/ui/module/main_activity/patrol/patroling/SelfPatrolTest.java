/*
 * One Robolectric test of a self-started patrol. Card 4 on the home tab creates an order with from
 * 3 and starts the patrol screen for it. The screen is built from that intent with the location
 * service's binder supplied. After start is pressed, the first GPS fix lets the user pick from two
 * nearby rivers, and the order the server saved then carries the chosen river's project id.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static com.melsafen.skxcpt.HomeScreen.bound;
import static com.melsafen.skxcpt.HomeScreen.fix;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SelfPatrolTest extends ServerTest {

    @Test
    public void cardFourCreatesAnOrderAndTheFirstFixAttachesTheRiverPicked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled, the screen can start taking fixes.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 0).findViewById(R.id.cv_4).performClick();
        // The tap creates the order before anything starts, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        String workId = intent.getStringExtra(PatrolingActivity.EXTRA_workId);
        assertEquals(3, ((WorkOrderJson) intent.getSerializableExtra(PatrolingActivity.EXTRA_workOrderJson)).getFrom());

        // Robolectric runs no service on bindService: the screen is handed the service's own binder.
        bound(PatrolingLocationService.class);
        PatrolingActivity patrol = Robolectric.buildActivity(PatrolingActivity.class, intent).setup().get();
        // The header gains its title once the new order's detail has loaded.
        waitFor(() -> ((TextView) patrol.findViewById(R.id.header_title)).getText().toString().startsWith("自主巡河 20"));
        patrol.findViewById(R.id.btn_star).performClick();
        fix(38.476, 106.262, SystemClock.elapsedRealtimeNanos()); // 932 m from 典农河, 937 m from 唐徕渠
        // ProgressDialog is a subclass of AlertDialog, so a loading spinner could otherwise be
        // taken for the river picker.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择巡河对象", shadowOf(pick).getTitle().toString());
        // The rivers are listed in the order given in the fix's comment, nearest first.
        assertEquals("典农河 唐徕渠", pick.getListView().getAdapter().getItem(0) + " " + pick.getListView().getAdapter().getItem(1));
        // Item 1 picks the second river.
        shadowOf(pick).clickOnItem(1);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved order's projectId becomes 12, the value the server associates with the river
        // picked.
        assertEquals(12, detail(workId).get("projectId").getAsInt());
    }
}
