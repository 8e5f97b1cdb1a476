/*
 * Drives the completed-order record screen, ActivityHistoryDetial, from the home screen's 历史 tab.
 * It checks what the screen renders: the track polyline with start and end markers, checklist rows
 * with safe or not-safe marks, the summary figures, photos that open PreviewImage, and an item's
 * detail screen with its photos and voice clip. record is the shared entry point: it clicks a data
 * row, opens the started activity, waits for the ViewPager adapter and idles, so the lists are
 * laid out before assertions read their children. A PatrolingLocationService is bound before each
 * test so the map can take live fixes.
 */
package com.melsafen.skxcpt.ui.activity;

import static com.melsafen.skxcpt.HomeScreen.idle;
import static com.melsafen.skxcpt.HomeScreen.open;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.base.PreviewImage;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

public class ActivityHistoryDetialTest extends ServerTest {
    /**
     * Set up before each test; the live-location test sends a start command to it so that a patrol
     * is running.
     */
    ServiceController<PatrolingLocationService> service;

    /** The record's map binds the patrol's location service, as the system would: with the service's own binder. */
    @Before
    public void service() {
        service = HomeScreen.bound(PatrolingLocationService.class);
    }

    /** The record of the completed order in data row i of the list a source tile of the tab 历史 opens. */
    static ActivityHistoryDetial record(int tileId, int i) throws Exception {
        ActivityHistoryList list = HomeScreen.tile(HomeScreen.historyTab(), tileId);
        // Adapter position i + 1 skips the list's first row, so i counts data rows from 0.
        row((RecyclerView) list.findViewById(R.id.recyclerview), i + 1).performClick();
        final ActivityHistoryDetial record = open(ActivityHistoryDetial.class, list);
        // The pager's adapter is set only once the record has loaded, so it serves as the
        // readiness signal; idle then runs the pending layout.
        waitFor(() -> ((ViewPager) record.findViewById(R.id.viewPage)).getAdapter() != null);
        idle();
        return record;
    }

    /** The check item of list row i (row 0 is the header) and its mark. */
    static int mark(ListView items, int i) {
        // Reads which resource the mark image was created from; getChildAt sees only laid-out
        // children, so row i must be on screen.
        return shadowOf(((ImageView) items.getChildAt(i).findViewById(R.id.iv_issafe)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordShowsTrackItemsSummaryPhotosAndAnItemsEvidence() throws Exception {
        ActivityHistoryDetial record = record(R.id.ll_my, 1); // all time: 1013, then 1003
        AMap map = ((MapView) record.findViewById(R.id.mapView)).getMap();
        // One polyline of four points is the track; the two markers are its start and its end, in
        // that order.
        assertEquals(1, map.getPolylines().size());
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(2, map.getMarkers().size());
        LatLng start = map.getMarkers().get(0).getPosition(), end = map.getMarkers().get(1).getPosition();
        assertEquals("38.47 106.27 38.494 106.285", start.latitude + " " + start.longitude + " " + end.latitude + " " + end.longitude);

        ListView items = (ListView) record.findViewById(R.id.lv_detaile_item);
        // Six adapter entries: row 0 is the header, which leaves five check items.
        assertEquals(6, items.getAdapter().getCount());
        assertEquals("水面状况", text(items.getChildAt(1), R.id.tv_content));
        View page = record.getWindow().getDecorView();
        assertEquals("2.98", text(page, R.id.tv_factor_count));
        assertEquals("1.42", text(page, R.id.tv_usetime));
        assertEquals("2", text(page, R.id.tv_hidden_count));
        assertEquals("4", text(page, R.id.tv_picture_count));
        assertEquals("渠道右岸有少量漂浮垃圾，已通知保洁", text(page, R.id.et_remarks));

        RecyclerView photos = (RecyclerView) record.findViewById(R.id.recyclerview_photos);
        // There are five cells but the summary counts four pictures, and tapping cell 2 previews
        // "2/4", so cell 0 holds no picture and cell n shows picture n.
        assertEquals(5, photos.getAdapter().getItemCount());
        row(photos, 2).performClick();
        assertEquals("2/4", text(open(PreviewImage.class, record).getWindow().getDecorView(), R.id.preview_image_index));

        items.getChildAt(1).performClick();
        final ActivityWorkIndexDetail index = open(ActivityWorkIndexDetail.class, record);
        waitFor(() -> ((ViewPager) index.findViewById(R.id.viewPage)).getAdapter() != null);
        idle();
        RecyclerView indexPhotos = (RecyclerView) index.findViewById(R.id.recyclerview_photos);
        // The same layout holds on the item screen: four cells, three pictures, so cell 3 previews
        // "3/3".
        assertEquals(4, indexPhotos.getAdapter().getItemCount());
        row(indexPhotos, 3).performClick();
        assertEquals("3/3", text(open(PreviewImage.class, index).getWindow().getDecorView(), R.id.preview_image_index));
        row((RecyclerView) index.findViewById(R.id.recyclerview_audio), 1).performClick();
        // Tapping the voice row starts the FFmpeg preview, and its path extra must end in the
        // seeded clip's name.
        String voice = shadowOf(index).getNextStartedActivity().getStringExtra(FFmpegPreviewActivity.EXTRA_path);
        assertTrue(voice, voice.endsWith("/seed/v1.wav"));
    }

    @Test
    public void aNormalResultGetsTheSafeMarkOthersTheNotSafeMark() throws Exception {
        // In order 1008, row 1 holds result "1" and gets the safe mark; in order 1005, row 2 holds
        // "4" and gets the not-safe mark.
        ListView items = (ListView) record(R.id.ll_regular, 0).findViewById(R.id.lv_detaile_item); // 1008: 水面状况 "1"
        assertEquals(R.mipmap.ico_history_detial_mark_safe, mark(items, 1));
        items = (ListView) record(R.id.ll_especially, 0).findViewById(R.id.lv_detaile_item); // 1005: 岸坡及堤防 "4"
        assertEquals(R.mipmap.ico_history_detial_mark_notsafe, mark(items, 2));
    }

    @Test
    public void theTrackMapShowsTheFixesOfARunningPatrol() throws Exception {
        AMap map = ((MapView) record(R.id.ll_my, 1).findViewById(R.id.mapView)).getMap();
        // Location is granted after the record opens and before the service command, so a patrol
        // of order 1002 runs while the record of 1003 is on screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service.withIntent(new Intent().putExtra(PatrolingLocationService.EXTRA_WorkOrder,   // a patrol of order 1002 running
                new Gson().fromJson("{id:'1002'}", WorkOrderJson.class))).startCommand(0, 1);
        HomeScreen.fix(38.48, 106.28, SystemClock.elapsedRealtimeNanos());
        // The 0.01 tolerance allows for the shift to the map's datum.
        assertEquals(38.48, map.getMyLocation().getLatitude(), 0.01);   // shifted to the map's datum
    }

    @Test
    public void aPhotoCellReusedForAPhotoWithARemarkShowsTheRemark() throws Exception {
        // The server restarts with its seed edited in place: only order 1003's detail "11" gets a
        // remark, on its second image.
        restartServer(true, seed -> {
            for (JsonElement o : seed.getAsJsonArray("orders")) if (o.getAsJsonObject().get("id").getAsString().equals("1003")) {
                o.getAsJsonObject().getAsJsonObject("details").getAsJsonObject("11").getAsJsonArray("image").get(1)
                        .getAsJsonObject().addProperty("remark", "漂浮垃圾近照");   // its second photo; the first has none
            }
        });
        RecyclerView photos = (RecyclerView) record(R.id.ll_my, 1).findViewById(R.id.recyclerview_photos);
        // Position 1 is the first photo, which has no remark, so its caption starts out GONE.
        RecyclerView.ViewHolder cell = photos.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.tv_des).getVisibility());
        // Rebinding that holder to position 2 reproduces recycling on scroll, and the caption must
        // turn from GONE back to VISIBLE with the remark text.
        photos.getAdapter().bindViewHolder(cell, 2);   // scrolled: the cell shows the second photo
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.tv_des).getVisibility());
        assertEquals("漂浮垃圾近照", text(cell.itemView, R.id.tv_des));
    }
}
