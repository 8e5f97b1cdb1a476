/*
 * Walks the patrol screens end to end against the stub server: the order list with refresh and
 * paging, ActivityTaskStartNew and the older ActivityTaskStart from start to submit,
 * ActivitySafetyUpload with its media pickers, and MapLocationService. A bare caller activity
 * opens each screen through its static opener. order reads the server's copy of an order, so tests
 * can check status and workPath after each step. fix feeds GPS fixes three seconds apart from a
 * shared clock. Tests hand the screen's started intent to the bound service's onStartCommand so
 * that fixes reach the map and the uploads.
 */
package com.melsafen.skxcpt.ui.activity;

import static com.melsafen.skxcpt.HomeScreen.bound;
import static com.melsafen.skxcpt.HomeScreen.clickInDialog;
import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.idle;
import static com.melsafen.skxcpt.HomeScreen.more;
import static com.melsafen.skxcpt.HomeScreen.open;
import static com.melsafen.skxcpt.HomeScreen.pull;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.text;
import static com.melsafen.skxcpt.HomeScreen.title;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.entity.bean.User;
import com.melsafen.skxcpt.entity.bean.WorkSafety;
import com.melsafen.skxcpt.entity.bean.db.VideoInfoTemp;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.service.MapLocationService;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import stubserver.StubServer;

public class XunchaFlowTest extends ServerTest {
    Activity caller;   // opens the screen tested
    /**
     * Starts at the current elapsed time and only grows, so successive fixes never share or
     * reverse a timestamp.
     */
    long clock = SystemClock.elapsedRealtimeNanos();

    @Before
    public void caller() {
        // A bare activity whose started intents are recorded, so open can pick up the screen it
        // starts.
        caller = Robolectric.setupActivity(Activity.class);
    }

    JsonObject order(String id) throws Exception {
        // Posts the id and returns the first element of the reply's "result" array; the overload
        // below reads one field of it as a string.
        return post("/xuncha/api/project/work/getWorkOrder.do", "id=" + id).getAsJsonArray("result").get(0).getAsJsonObject();
    }

    String order(String id, String field) throws Exception {
        return order(id).get(field).getAsString();
    }

    /** A GPS fix 3 s after the last. */
    void fix(double lat, double lon) {
        // 3,000,000,000 ns is 3 s; the += advances the clock and passes the new value in one step.
        HomeScreen.fix(lat, lon, clock += 3_000_000_000L);
    }

    /** The service the screens start and bind. */
    MapLocationService mapService() {
        // Tests using this helper see no permission request; locationPermissionAnswerOpensNoPicker
        // binds without the grant in order to see one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return bound(MapLocationService.class).get();
    }

    /** Opens ActivityTaskStartNew through its opener on the seeded order `id` and waits for the order's reply. */
    ActivityTaskStartNew task(String id) throws Exception {
        ActivityTaskStartNew.openActivity(caller, new Gson().fromJson(order(id), WorkOrderJson.class), KEY, UID, id);
        ActivityTaskStartNew task = open(ActivityTaskStartNew.class, caller);
        // tv_title is set only once the order's reply is handled, so it marks the screen as ready.
        waitFor(() -> task.tv_title != null);
        return task;
    }

    /** The same for the older checklist, ActivityTaskStart. */
    ActivityTaskStart olderTask(String id) throws Exception {
        ActivityTaskStart.openActivity(caller, new Gson().fromJson(order(id), WorkOrderJson.class), KEY, UID, id);
        ActivityTaskStart task = open(ActivityTaskStart.class, caller);
        waitFor(() -> task.tv_title != null);
        return task;
    }

    @Test
    public void ordersRefreshLoadMoreAndOneIsStartedWalkedAndSubmitted() throws Exception {
        for (int i = 0; i < 20; i++) post("/nxhzz_2017/api/mobile/createSelfWorkOrder.do", "");   // 25 today: two pages
        User user = new User();
        user.setUserId(UID);
        ActivityMainXuncha.startActivity(caller, KEY, UID, UID, user);
        ActivityMainXuncha main = open(ActivityMainXuncha.class, caller);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        RecyclerView.Adapter rows = list.getAdapter();
        // 22 rows are a header, the 20-order first page and a footer.
        waitFor(() -> rows.getItemCount() == 22);   // header, 20 orders, footer
        pull(list);
        // The refreshing text appears at once on pull, and its disappearance means the refresh
        // reply has come back.
        assertNotNull(withText(list, "正在刷新..."));
        waitFor(() -> withText(list, "正在刷新...") == null);
        more(list);
        // Loading more appends the remaining 5 of the 25 orders: 22 + 5 = 27.
        waitFor(() -> rows.getItemCount() == 27);

        View first = row(list, "唐徕渠日常巡河");
        MapLocationService service = mapService();
        first.performClick();
        ActivityTaskStartNew task = open(ActivityTaskStartNew.class, main);
        waitFor(() -> task.tv_title != null);
        assertEquals("唐徕渠日常巡河", title(task));
        ExpandableListView checklist = (ExpandableListView) task.findViewById(R.id.lv_task_item);
        // Each body group shows its name and its count of check items.
        for (String shown : new String[]{"唐徕渠河道", "2个检查要素", "唐徕渠节制闸", "1个检查要素"}) {
            assertNotNull(shown, withText(checklist, shown));
        }
        checklist.expandGroup(0);
        idle();
        // Selecting child 1 of the expanded group 0 must lay out its second item, 水面清洁.
        checklist.setSelectedChild(0, 1, false);   // the first body opened on its second item
        idle();
        assertNotNull(withText(checklist, "水面清洁"));
        AMap map = ((MapView) task.findViewById(R.id.map)).getMap();
        // Polyline 0 is the planned route; the walked track is drawn later as polyline 1.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());   // the plan
        // Hands the intent the screen started to the bound service, so its start handling runs.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        task.findViewById(R.id.btn_star).performClick();
        // The start panel hides once the start is accepted, and by then the server shows status
        // "1".
        waitFor(() -> task.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        assertEquals("1", order("1001", "status"));
        // Ten fixes 0.001° of latitude apart, from 38.470 to 38.479; the fifth and tenth each lead
        // to an upload.
        for (int i = 0; i < 10; i++) {
            fix(38.47 + i * 0.001, 106.27);
            if (i == 4) waitFor(() -> order("1001", "workPath").contains(" "));   // each upload sends the whole track: the first is in before the second
        }
        waitFor(() -> order("1001", "workPath").split(",").length == 2);   // every fifth fix
        // Every fix is drawn, not just the uploaded ones, so the track line has 10 points.
        assertEquals(10, map.getPolylines().get(1).getPoints().size());
        task.btn_submit.performClick();
        // Confirms the submit dialog; after the screen finishes the server shows status "2".
        clickInDialog("确定提交");
        waitFor(() -> task.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order("1001", "status"));
    }

    @Test
    public void olderChecklistContinuesAPatrolAndSubmits() throws Exception {
        MapLocationService service = mapService();
        ActivityTaskStart task = olderTask("1002");
        assertEquals("典农河日常巡河", title(task));
        // For order 1002 the start button reads 继续巡查 instead of a fresh start.
        assertEquals("继续巡查", text(task.getWindow().getDecorView(), R.id.btn_star));
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        task.findViewById(R.id.btn_star).performClick();
        for (int i = 0; i < 5; i++) fix(38.462 + i * 0.001, 106.24);
        // After five fixes workPath splits into a single comma-separated part, against two after
        // ten fixes in the first test.
        waitFor(() -> order("1002", "workPath").split(",").length == 1);
        AMap map = ((MapView) task.findViewById(R.id.map)).getMap();
        // The last polyline is the walked track, and its 5 points match the 5 fixes.
        assertEquals(5, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
        task.btn_submit.performClick();
        clickInDialog("确定提交");
        waitFor(() -> order("1002", "status").equals("2"));
    }

    JsonObject safety() throws Exception {
        // Reads the first safety item of order 1001 from the reply's "data" array, not "result" as
        // order does.
        return post("/xuncha/api/project/work/getWorkOrder.do", "id=1001").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("safetylist").get(0).getAsJsonObject();
    }

    /** Gives the screen the result of what it opened; waits for the new tile (beside the + button). */
    void result(Activity screen, Intent data, int tiles) throws Exception {
        // Answers the last startActivityForResult with RESULT_OK; the count of 2 holds only if the
        // container had just the + button before, so each container takes one result per call.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        waitFor(() -> ((ViewGroup) screen.findViewById(tiles)).getChildCount() == 2);
    }

    @Test
    public void safetyItemTakesPhotoVoiceVideoSeverityAndRemarks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mapService();
        ActivityTaskStartNew task = task("1001");
        ExpandableListView checklist = (ExpandableListView) task.findViewById(R.id.lv_task_item);
        checklist.expandGroup(0);
        idle();
        View item = withText(checklist, "堤防完好");
        // performItemClick with the view's flat position opens the item's upload screen as a tap
        // would.
        checklist.performItemClick(item, checklist.getPositionForView(item), 0);
        ActivitySafetyUpload up = open(ActivitySafetyUpload.class, task);
        assertEquals("堤防完好", title(up));

        up.findViewById(R.id.img_addPic).performClick();
        String photo = new File("stubs/stubserver/files/seed/cprl1.png").getAbsolutePath();   // picked
        // The picker's answer is a list of absolute paths under REQUEST_OUTPUT, here holding the
        // seed PNG.
        result(up, new Intent().putExtra(ImageSelectorActivity.REQUEST_OUTPUT, new ArrayList<>(Collections.singletonList(photo))), R.id.ll_pic_container);

        File clip = new File(app.getCacheDir(), "1700000000000.mp4");
        // The clip file is written so that the voice and video uploads have a file to read.
        Files.write(clip.toPath(), "ftyp".getBytes());
        up.findViewById(R.id.img_addvoice_recoder).performClick();
        result(up, new Intent().putExtra("EXTRA_voiceFilePath", clip.getPath()).putExtra("EXTRA_voiceFileName", clip.getName())
                .putExtra("EXTRA_voiceFileTime", 3000L).putExtra("EXTRA_immediatelyUpload", "ImmediatelyUpload_upload"), R.id.ll_vioce_recorder);

        up.findViewById(R.id.img_addvideo_recoder).performClick();
        // The video result carries no extras, and the screen takes the clip from the VideoInfoTemp
        // row saved here, so the row is saved before the result is given.
        BaseApplication.GetDbHelper().save(new VideoInfoTemp(clip.getPath(), "1700000000001.mp4", 4000L, "ImmediatelyUpload_upload"));
        result(up, null, R.id.ll_video_recorder);   // the recorder's clip is in the database

        // The high-trouble option is stored on the server as result "4", as checked below.
        up.findViewById(R.id.rb_hightrouble).performClick();
        ((TextView) up.findViewById(R.id.et_remarks)).setText("堤脚渗水");
        up.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> up.isFinishing());
        JsonObject saved = safety();
        assertEquals("4", saved.get("result").getAsString());
        assertEquals("堤脚渗水", saved.get("remarks").getAsString());
        assertEquals(3, saved.getAsJsonArray("doclist").size());   // picture, voice, video
    }

    @Test
    public void aServiceRestartedWithoutItsIntentKeepsLocating() throws Exception {
        MapLocationService service = mapService();
        ArrayList<Double> heard = new ArrayList<>();
        service.setOnLocationChangedListener(l -> heard.add(l.getLatitude()));
        // A null intent is what a sticky service gets when it is restarted; locating must still
        // work, so the single fix reaches the listener.
        service.onStartCommand(null, 0, 1);   // as the system restarts the sticky service
        fix(38.47, 106.27);
        assertEquals(1, heard.size());
    }

    /** Opens the screen of item 堤防完好 as the server gives it, changed by `change`. */
    ActivitySafetyUpload item(Consumer<JsonObject> change) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The item is fetched from the server and changed before Gson parses it into the
        // WorkSafety passed to the opener.
        JsonObject item = safety();
        change.accept(item);
        ActivitySafetyUpload.startActivity(caller, KEY, UID, new Gson().fromJson(item, WorkSafety.class), "1001");
        return open(ActivitySafetyUpload.class, caller);
    }

    static Intent picked(String... paths) {
        return new Intent().putExtra(ImageSelectorActivity.REQUEST_OUTPUT, new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void anItemWithNoDocListTakesAPictureAndItsSubmitHandsTheItemBack() throws Exception {
        // A JSON null doclist parses to a null list, and the picture must still be added and
        // handed back.
        ActivitySafetyUpload up = item(item -> item.add("doclist", JsonNull.INSTANCE));   // an item with no docs yet
        up.findViewById(R.id.img_addPic).performClick();
        result(up, picked(new File("stubs/stubserver/files/seed/cprl1.png").getAbsolutePath()), R.id.ll_pic_container);
        up.findViewById(R.id.btn_submit).performClick();
        waitFor(up::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        // The result intent carries the updated item under EXTRA_WorkSafety, with its one new
        // document.
        WorkSafety back = (WorkSafety) shadowOf(up).getResultIntent().getSerializableExtra(ActivitySafetyUpload.EXTRA_WorkSafety);
        assertEquals(1, back.getDoclist().size());
    }

    @Test
    public void aFailedUploadLetsGoOfTheScreenAndTheNextPickUploadsOnlyItsOwnPictures() throws Exception {
        ActivitySafetyUpload up = item(item -> { });
        String photo = new File("stubs/stubserver/files/seed/cprl1.png").getAbsolutePath();
        // The port is kept so the server can come back at the address the app already uses.
        int port = new URL(server.url()).getPort();
        server.stop();   // the network drops
        up.findViewById(R.id.img_addPic).performClick();
        // Two pictures are picked at once while offline; the wait is for two toasts in all, the
        // last being the network error, and the upload progress dialog must not stay up.
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(photo, photo));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络异常,请重试", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith("正在上传图片"));

        server = StubServer.start(port);   // and comes back
        up.findViewById(R.id.img_addPic).performClick();
        // After the server returns, one picture is picked and doclist holds exactly one document,
        // so the failed pictures were not sent with it.
        result(up, picked(photo), R.id.ll_pic_container);
        assertEquals(1, safety().getAsJsonArray("doclist").size());
    }

    @Test
    public void startedPatrolAsksBeforeBackAndSubmitStopsTracking() throws Exception {
        mapService();
        ActivityTaskStartNew task = task("1001");
        task.findViewById(R.id.btn_star).performClick();
        waitFor(() -> task.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        // Once a patrol has started, back opens a dialog instead of finishing, and 继续巡查 dismisses
        // it.
        task.onKeyDown(KeyEvent.KEYCODE_BACK, null);   // started: back asks first
        assertFalse(task.isFinishing());
        clickInDialog("继续巡查");
        task.btn_submit.performClick();
        clickInDialog("确定提交");
        waitFor(() -> task.isFinishing());
        // Submitting stops MapLocationService.
        assertEquals(MapLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void olderChecklistStartsAPatrolAndSubmitEndsIt() throws Exception {
        MapLocationService service = mapService();
        ActivityTaskStart task = olderTask("1001");
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        task.findViewById(R.id.btn_star).performClick();
        waitFor(() -> task.findViewById(R.id.rl_star).getVisibility() == View.GONE);
        for (int i = 0; i < 5; i++) fix(38.47 + i * 0.001, 106.27);
        waitFor(() -> order("1001", "workPath").contains(" "));   // the fifth fix, saved
        // The older checklist asks before back in the same way once started.
        task.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(task.isFinishing());
        clickInDialog("继续巡查");
        task.btn_submit.performClick();
        clickInDialog("确定提交");
        waitFor(() -> task.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MapLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void orderOnARiverWithoutPlanPointsOpens() throws Exception {
        restartServer(false, seed -> seed.getAsJsonArray("rivers").get(0).getAsJsonObject().add("points", new JsonArray()));   // river 12
        mapService();
        ActivityTaskStartNew task = task("1001");
        assertEquals("唐徕渠日常巡河", title(task));
        // With no points the plan polyline is still added, but empty.
        assertEquals(0, ((MapView) task.findViewById(R.id.map)).getMap().getPolylines().get(0).getPoints().size());
    }

    @Test
    public void locationPermissionAnswerOpensNoPicker() throws Exception {
        // Bound without granting location, so the screen has to ask for it.
        bound(MapLocationService.class);
        ActivityTaskStartNew task = task("1001");
        ShadowActivity.PermissionsRequest asked = shadowOf(task).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // Drains the activity that the permission request itself started, so the final check sees
        // only what the grant answer starts.
        shadowOf(task).getNextStartedActivity();   // the request's own dialog
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        task.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting must not start any further activity.
        assertNull(shadowOf(task).getNextStartedActivity());
    }
}
