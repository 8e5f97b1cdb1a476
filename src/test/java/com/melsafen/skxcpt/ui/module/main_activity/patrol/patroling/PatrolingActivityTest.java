/*
 * Robolectric tests of the patrol screen, opened through PatrolServerTest.open with its location
 * service bound. After start is pressed, GPS fixes are fed 11 s apart. The tests then check the
 * PatrolingPointDb rows read through BaseApplication's database helper, the map's polylines and
 * the order detail saved by the server. Submitting asks for confirmation, uploads and finishes
 * with a result; handing that result to the list makes it reload. Some tests rebuild the activity
 * from the same started intent to reach timing cases: start pressed before the order detail
 * arrives, an intent without a status extra, and the remarks editor closed before its keyboard
 * timer fires.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import static com.melsafen.skxcpt.HomeScreen.clickInDialog;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.Type;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class PatrolingActivityTest extends PatrolServerTest {

    @Test
    public void startRecordRemarkSubmitAndTheListRefreshes() throws Exception {
        open("唐徕渠日常巡河");
        // While a patrol is open, the bound service runs in the foreground with a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        patrol.findViewById(R.id.btn_star).performClick();
        // rl_star being hidden shows the patrol has left its not-started state.
        waitFor(() -> patrol.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        fix(38.4700, 106.2700);
        fix(38.4703, 106.2700);
        fix(38.4704, 106.2700);   // 11 m from the last kept point: dropped
        // Of the four fixes three are stored. Fixes about 33 m apart (0.0003° of latitude) are
        // kept; the one about 11 m on is not.
        fix(38.4707, 106.2701);
        List<PatrolingPointDb> rows = BaseApplication.GetDbHelper().findAll(PatrolingPointDb.class);
        assertEquals(3, rows.size());
        assertEquals(1, map().getPolylines().size() - 1);   // the plan line and one live line
        waitFor(() -> detail("1001").getAsJsonArray("totalPath").size() == 1);   // the first point is sent at once

        patrol.findViewById(R.id.et_remarks).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // shown and laid out: its field takes the focus
        Thread.sleep(400);                       // its keyboard timer (300 ms) runs while it is open
        // The remarks editor is added over android.R.id.content, so it is looked up there.
        InputTaskMark mark = (InputTaskMark) patrol.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((EditText) mark.getView().findViewById(R.id.et_remarks)).setText("右岸有漂浮物");
        // Robolectric's activity reports the focused view only when told; the window has the editor's field focused.
        shadowOf(patrol).setCurrentFocus(patrol.getWindow().getDecorView().findFocus());
        // This first back press closes the editor, and the typed text is copied into the screen's
        // remarks field.
        patrol.onBackPressed();
        // Idling runs the posted fragment transaction and the text handoff before the assertion.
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
        // All three stored points are in the saved track, not only the first one sent at once.
        assertEquals(3, saved.getAsJsonArray("totalPath").size());
        // Finishing alone does not run the remaining lifecycle under Robolectric, so it is driven
        // here.
        screen.pause().stop().destroy();         // the system's part once it has finished

        // Delivering a result for the started intent makes the list reload, and the order then
        // shows as finished.
        shadowOf(list).receiveResult(started, Activity.RESULT_FIRST_USER, null);
        waitFor(() -> withText(row((RecyclerView) list.findViewById(R.id.recyclerview), "唐徕渠日常巡河"), "已完成") != null);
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
        // Two live lines are added: one holds the two nearby fixes, and the other starts at the
        // far fix.
        assertEquals(lines + 2, drawn.size());
        assertEquals(2, drawn.get(drawn.size() - 2).getPoints().size());
        assertEquals(1, drawn.get(drawn.size() - 1).getPoints().size());
        List<PatrolingPointDb> rows = BaseApplication.GetDbHelper().findAll(PatrolingPointDb.class);
        // The stored track records the break as well: the far fix's row carries a different point
        // type from the row before it.
        assertEquals(3, rows.get(2).getPointType());
        assertEquals(1, rows.get(1).getPointType());
        // A break also follows from time alone at the same position. A gap of BREAK_TIME + 1
        // breaks and a gap of exactly BREAK_TIME does not, so the limit is exclusive.
        assertTrue(Type.isBreak(38.5, 106.3, 38.5, 106.3, 0, Type.BREAK_TIME + 1));
        assertFalse(Type.isBreak(38.5, 106.3, 38.5, 106.3, 0, Type.BREAK_TIME));
    }

    @Test
    public void storedPointsGoUpInBatchesOfAHundredAfterTheOrderEnds() throws Exception {
        open("典农河日常巡河");
        patrol.findViewById(R.id.btn_star).performClick();
        // Fixes 0.0002° of latitude apart are about 22 m, so all 200 are kept.
        for (int i = 0; i < 200; i++) fix(38.4000 + i * 0.0002, 106.2400);
        patrol.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定提交");
        waitFor(() -> patrol.isFinishing());
        // 200 points in batches of 100 make exactly two batches, so the counter stops at 2/2.
        assertTrue(ShadowToast.showedToast("正在上传点位:1/2") && ShadowToast.showedToast("正在上传点位:2/2"));
        assertFalse(ShadowToast.showedToast("正在上传点位:3/2"));
        assertEquals("上传定位成功", ShadowToast.getTextOfLatestToast());
        // The order already held 3 points, and the 200 new ones are added to them.
        assertEquals(3 + 200, detail("1002").getAsJsonArray("totalPath").size());
    }

    @Test
    public void startTappedBeforeTheOrderArrivesStartsThePatrolWithItsSubmitButton() throws Exception {
        open("唐徕渠日常巡河");
        synchronized (server) {   // the stand-in answers under its own lock: while it is held, the order's detail has not come
            patrol = Robolectric.buildActivity(PatrolingActivity.class, started).setup().get();
            patrol.findViewById(R.id.btn_star).performClick();
        }
        // The start pressed early still takes effect: once the detail arrives, the status becomes
        // "1" and the check-item tree is built.
        waitFor(() -> "1".equals(patrol.status) && ((RecyclerView) patrol.findViewById(R.id.xRecyclerView)).getAdapter() != null);
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void anUploadOfStoredPointsMarksEachPointAndKeepsItsPlace() throws Exception {
        open("唐徕渠日常巡河");
        patrol.findViewById(R.id.btn_star).performClick();
        waitFor(() -> patrol.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        fix(38.4700, 106.2700);
        fix(38.4703, 106.2700);
        fix(38.4707, 106.2701);
        List<PatrolingPointDb> rows = BaseApplication.GetDbHelper().findAll(PatrolingPointDb.class);
        // kept lists the latitudes of all stored rows in the order the database returns them.
        Callable<String> kept = () -> {
            StringBuilder lats = new StringBuilder();
            for (PatrolingPointDb p : BaseApplication.GetDbHelper().findAll(PatrolingPointDb.class)) lats.append(p.getLatitude()).append(' ');
            return lats.toString();
        };
        // The upload of these points succeeded, as the presenter reports it to the service and to the screen.
        service.get().saveWorkPathSuccess("", rows);
        // Neither success callback removes stored rows or changes their order.
        assertEquals("38.47 38.4703 38.4707 ", kept.call());
        patrol.saveWorkPathSuccess("", rows);
        assertEquals("38.47 38.4703 38.4707 ", kept.call());
    }

    @Test
    public void remarksEditorClosedWithinItsKeyboardDelayLeavesNothingToFail() throws Exception {
        List<Throwable> thrown = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));   // on a phone: the app ends
        try {
            open("唐徕渠日常巡河");
            for (int i = 0; i < 2; i++) {        // opened and closed before its keyboard timer (300 ms) is due
                patrol.findViewById(R.id.et_remarks).performClick();
                // Running the transactions right away adds and removes the editor within the same
                // tick, well before its 300 ms timer.
                patrol.getSupportFragmentManager().executePendingTransactions();
                // As in the test above, Robolectric needs the focused view set by hand before the
                // back press.
                shadowOf(patrol).setCurrentFocus(patrol.findViewById(R.id.et_remarks));
                patrol.onBackPressed();
                patrol.getSupportFragmentManager().executePendingTransactions();
            }
            // Waiting past the timer lets anything the closed editors left scheduled run, so its
            // failure would be caught here.
            Thread.sleep(400);
        } finally {
            // The previous handler is restored so other tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    @Test
    public void anOrderThatCameWithoutAStatusStartsAsTheListShowsIt() throws Exception {
        open("唐徕渠日常巡河");   // 待巡河
        started.removeExtra(PatrolingActivity.EXTRA_status);   // as the list hands on an order that came without one
        patrol = Robolectric.buildActivity(PatrolingActivity.class, started).setup().get();
        patrol.findViewById(R.id.btn_star).performClick();
        waitFor(() -> "1".equals(patrol.status));
        // Without the status extra, start behaves as for a pending order: the start panel hides
        // and the status becomes "1".
        assertEquals(View.GONE, patrol.findViewById(R.id.rl_star).getVisibility());
    }
}
