/*
 * Opens the complaint and event detail screens from the home screen's cards and checks the fields,
 * attachments and title-bar action of each. open taps an order row by title on card n's list and
 * opens the screen that the tap starts. texts waits for the first field to fill and joins the
 * fields with spaces. firstRow waits for row 1 of a list, row 0 being a header. preview and
 * titleButton tap and read back the intent that was started. An open case's button leads to
 * PatrolingActivity and a finished case's button to ActivityHistoryDetial.
 */
package com.melsafen.skxcpt.ui.activity;

import static com.melsafen.skxcpt.HomeScreen.card;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.model.ImageInfo;

import org.junit.Test;

import java.util.List;

public class CaseDetailTest extends ServerTest {

    /** Taps the order on the list of card n and opens the screen the tap starts. */
    private static <T extends Activity> T open(ActivityMain main, int card, String title, Class<T> screen) throws Exception {
        ActivityDoList list = card(main, card);
        row((RecyclerView) list.findViewById(R.id.recyclerview), title).performClick();
        return HomeScreen.open(screen, list);
    }

    /** Waits for the answer in the first view; returns the texts joined. */
    private static String texts(Activity a, int... ids) throws Exception {
        // Only the first id is polled, so it must be a field filled by the same reply as the
        // others.
        waitFor(() -> ((TextView) a.findViewById(ids[0])).getText().length() > 0);
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(((TextView) a.findViewById(id)).getText()).append(' ');
        // trim drops the space the loop leaves after the last text.
        return b.toString().trim();
    }

    /** Waits for the first row of the list and returns it. */
    private static View firstRow(Activity a, int list) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // Waits until row 1 exists and has a height, meaning it has been laid out.
        waitFor(() -> rv.getChildCount() > 1 && rv.getChildAt(1).getHeight() > 0);
        return rv.getChildAt(1);
    }

    /** Taps the row: the key of the picture the preview opens on. */
    private static String preview(Activity a, View row) {
        row.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        // The preview intent carries the whole image list under "data" and the chosen position
        // under "index".
        String url = ((ImageInfo) ((List<?>) preview.getSerializableExtra("data")).get(preview.getIntExtra("index", -1))).url;
        // Keeps the url only from "/seed/" on, so the stub server's host and port do not affect
        // the comparison.
        return url.substring(url.indexOf("/seed/"));
    }

    /** Taps the title bar's right button: "label Screen workId" of what it starts. */
    private static String titleButton(Activity a) {
        ViewGroup right = (ViewGroup) a.findViewById(R.id.header_layout_rightview_container);
        right.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The regex strips everything up to the last dot, leaving the simple class name.
        return ((TextView) right.getChildAt(0)).getText() + " " + next.getComponent().getClassName().replaceAll(".*\\.", "")
                + " " + next.getStringExtra("EXTRA_workId");
    }

    @Test
    public void complaintShowsTheCaseAndItsPhotoAndLeadsToThePatrol() throws Exception {
        // Card 2 lists complaints; this complaint's patrol is order 1004.
        ActivityCprlInfoDetail cprl = open(signIn("zhangwei", "123456"), 2, "唐徕渠投诉：渠内漂浮垃圾", ActivityCprlInfoDetail.class);
        assertEquals("王先生 13912340001 兴庆区唐徕渠北京路桥段 水面漂浮物 一般 桥下渠面漂浮大量塑料袋和饮料瓶，影响环境。",
                texts(cprl, R.id.tv_name, R.id.tv_phone, R.id.tv_address, R.id.tv_ptype, R.id.tv_plevel, R.id.tv_pdes));
        View tile = firstRow(cprl, R.id.recyclerview_photos);
        ImageView photo = (ImageView) tile.findViewById(R.id.iv_photo);
        // The 64 px seed picture from the server, not the 96 px placeholder.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        // The preview opens on the same seed picture the tile shows.
        assertEquals("/seed/cprl1.png", preview(cprl, tile));
        assertEquals("去处理 PatrolingActivity 1004", titleButton(cprl));
    }

    @Test
    public void eventShowsTheCaseAndItsAttachmentAndLeadsToThePatrol() throws Exception {
        ActivityEventWorkInfoDetail event = open(signIn("zhangwei", "123456"), 3, "典农河临时巡查：排污口异味",
                ActivityEventWorkInfoDetail.class);
        assertEquals("典农河排污口异味 较严重 处理中 09:15 群众反映典农河某排污口附近有明显异味，请现场核查。 附件信息",
                texts(event, R.id.tv_name, R.id.tv_clevel, R.id.tv_cstate, R.id.tv_ctime, R.id.tv_cdes, R.id.tv_null));
        View file = firstRow(event, R.id.recyclerview);
        assertEquals("现场照片.png [图片]", ((TextView) file.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) file.findViewById(R.id.tv_size)).getText());
        assertEquals("/seed/event1.png", preview(event, file));
        assertEquals("去处理 PatrolingActivity 1006", titleButton(event));
    }

    @Test
    public void aFinishedCaseLeadsToItsRecordAndAComplaintWithoutPhotosShowsNoTile() throws Exception {
        // Two extra orders are seeded, one for each card; the complaint has a name but no photos.
        JsonObject noPhotos = order("1101", 1, "2", "已办投诉");
        noPhotos.add("cprl", new JsonParser().parse("{name:'李女士'}"));
        restartServer(true, adding(noPhotos, order("1102", 2, "2", "已办事件")));
        ActivityMain main = signIn("zhangwei", "123456");
        ActivityCprlInfoDetail cprl = open(main, 2, "已办投诉", ActivityCprlInfoDetail.class);
        assertEquals("李女士", texts(cprl, R.id.tv_name));
        // A count of 1 is the header row alone, so with no photos no tile is built.
        assertEquals(1, ((RecyclerView) cprl.findViewById(R.id.recyclerview_photos)).getAdapter().getItemCount());   // the header row alone
        assertEquals("看详情 ActivityHistoryDetial 1101", titleButton(cprl));
        assertEquals("看详情 ActivityHistoryDetial 1102", titleButton(open(main, 3, "已办事件", ActivityEventWorkInfoDetail.class)));
    }
}
