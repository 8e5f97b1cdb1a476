/*
 * Checks the history tab's statistics and tiles, and the profile avatar, against the stub server.
 * shown reads the texts of the four water-wave tiles and the four per-source counts into one list
 * of eight, which the period tests compare after each period button. Each wait checks one tile
 * value and one count before the full comparison, so both parts of the page have updated. Other
 * tests follow a tile into its order list and detail, run the camera permission and photo picker
 * round trip for the avatar, and check that a refused period load still closes its progress
 * dialog.
 */
package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryDetial;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryList;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.view.waterwave.WaterWaveProgress;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class FragmentMainMyTest extends ServerTest {

    /** Hours, hazards, km and photos in the four water-wave tiles, then the counts of sources 0-3. */
    static List<String> shown(Activity a) {
        // Slots 0-3 take the tile texts and slots 4-7 the counts, filled in pairs by the loop
        // below.
        String[] text = new String[8];
        int[] waves = {R.id.waterWaveProgress_time, R.id.waterWaveProgress_pro, R.id.waterWaveProgress_distance, R.id.bar_pic};
        int[] counts = {R.id.tv_myNumber, R.id.tv_especiallyNumber, R.id.tv_dailyNumber, R.id.tv_regularNumber};
        for (int i = 0; i < 4; i++) {
            // The wave view keeps its shown text in the field mContent rather than in a view the
            // test can query, so the text is read by reflection.
            text[i] = ReflectionHelpers.getField((WaterWaveProgress) a.findViewById(waves[i]), "mContent");
            text[4 + i] = ((TextView) a.findViewById(counts[i])).getText().toString();
        }
        return Arrays.asList(text);
    }

    @Test
    public void periodShowsStatisticsAndATileListsItsCompletedOrders() throws Exception {
        final ActivityMain main = HomeScreen.historyTab();
        // With no period picked, the figures match the three-month and all periods in the next
        // test.
        assertEquals(Arrays.asList("5.33", "5", "5.15", "8", "2", "1", "1", "1"), shown(main));

        main.findViewById(R.id.rb_oneWeek).performClick();
        // Index 0 is a tile and index 6 a count, so both have caught up before the whole list is
        // compared.
        waitFor(() -> shown(main).get(0).equals("3.42") && shown(main).get(6).equals("0"));
        assertEquals(Arrays.asList("3.42", "3", "5.15", "6", "1", "1", "0", "1"), shown(main));

        ActivityHistoryList list = HomeScreen.tile(main, R.id.ll_my);
        assertEquals("日常工单", ((TextView) ((TitleBar) list.findViewById(R.id.title_bar)).findViewById(R.id.header_title)).getText().toString());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Under the one-week period this tile lists three orders.
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = row(rows, 1);
        assertEquals("唐徕渠日常巡河", ((TextView) first.findViewById(R.id.tv_taskTitle)).getText().toString());
        assertEquals("已完成", ((TextView) first.findViewById(R.id.tv_taskStatus)).getText().toString());
        first.performClick();
        // Tapping a row starts the detail screen with the order's work id as an extra.
        assertEquals("1003", shadowOf(list).getNextStartedActivity().getStringExtra(ActivityHistoryDetial.EXTRA_workId));
    }

    @Test
    public void eachPeriodCountsFromItsOwnFirstDay() throws Exception {
        final ActivityMain main = HomeScreen.historyTab(); // completed 1, 3, 5, 10 and 40 days ago
        main.findViewById(R.id.rb_oneMonth).performClick();
        waitFor(() -> "4.17".equals(shown(main).get(0)) && shown(main).get(4).equals("1"));
        // The second figure follows the number of completed orders in the window. One week takes
        // those 1, 3 and 5 days ago (3), one month adds the one 10 days ago (4), and three months
        // or all add the one 40 days ago (5).
        assertEquals(Arrays.asList("4.17", "4", "5.15", "7", "1", "1", "1", "1"), shown(main));
        main.findViewById(R.id.rb_threeMonth).performClick();
        waitFor(() -> shown(main).get(0).equals("5.33") && shown(main).get(4).equals("2"));   // both replies
        assertEquals(Arrays.asList("5.33", "5", "5.15", "8", "2", "1", "1", "1"), shown(main));
        main.findViewById(R.id.rb_oneWeek).performClick();
        waitFor(() -> shown(main).get(0).equals("3.42") && shown(main).get(4).equals("1"));   // both replies
        main.findViewById(R.id.rb_all).performClick();
        waitFor(() -> shown(main).get(0).equals("5.33") && shown(main).get(4).equals("2"));
        ActivityHistoryList list = HomeScreen.tile(main, R.id.ll_daily);
        // Under the all period the daily tile lists one order.
        assertEquals(1, HomeScreen.data((RecyclerView) list.findViewById(R.id.recyclerview)));
    }

    @Test
    public void theAvatarAsksForTheCameraOpensThePickerAndShowsThePickedPhoto() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 1);
        final ImageView avatar = (ImageView) main.findViewById(R.id.iv_photo);

        // First tap: the camera permission is asked for; the user grants it and the picker opens.
        avatar.performClick();
        // The first tap only asks for the camera permission; no activity is started yet.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer a permission request by itself. The grant is recorded and
        // the activity's callback is called by hand with request code 1, after which the picker is
        // started.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.wq.photo.MediaChoseActivity", pick.intent.getComponent().getClassName());
        // The picker's result comes back under this request code.
        assertEquals(10607, pick.requestCode);

        // The picker answers with the picked file, as the framework hands a result back.
        final int colour = 0xFF0000FF;
        // A 40 by 30 image of a single colour, so the avatar can be recognised by its size and its
        // centre pixel.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, colour);
        File photo = File.createTempFile("picked", ".png");
        photo.deleteOnExit();
        ImageIO.write(image, "png", photo);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        // The picker hands back the chosen paths as a string list extra named data.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));

        // Passes only once the avatar shows a bitmap with the picked size and colour, not some
        // other drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = avatar.getDrawable();
                if (!(d instanceof BitmapDrawable)) return false;
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                return b.getWidth() == 40 && b.getHeight() == 30 && b.getPixel(20, 15) == colour;
            }
        });
    }

    @Test
    public void aPeriodTheServerRefusesEndsItsProgress() throws Exception {
        ActivityMain main = HomeScreen.historyTab();
        // The tab loads first under the accepted key, so only the period change meets the refusal.
        restartServer(false, FragmentHistoryCheckTest.KEY_REFUSED);
        main.findViewById(R.id.rb_oneWeek).performClick();
        assertNotNull(HomeScreen.dialogWith("正在加载"));
        // The loading dialog shows at once and must close after the refused reply.
        waitFor(() -> HomeScreen.dialogWith("正在加载") == null);
    }
}
