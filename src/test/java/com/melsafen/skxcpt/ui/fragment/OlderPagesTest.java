/*
 * Exercises older and simpler screens and helpers of the app. These cover older history lists and
 * tabs, plain fragments given their data directly, the settings download and update service, a
 * presenter's phone lookup, a PDF viewer and a round button. Fragments are shown by adding them to
 * the content view of an ActivityMainXuncha host with commitNow. Screens under test are started
 * from a blank caller activity, and both activities are built anew before each test. The PDF
 * viewer runs on two shadows that replace the native PdfRenderer, and the presenter calls back a
 * proxy view that records each call.
 */
package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.data;
import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.open;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.text;
import static com.melsafen.skxcpt.HomeScreen.title;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.pdf.PdfRenderer;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.bigjin.service.UpdateService;
import com.melsafen.skxcpt.entity.bean.EventWorkInfo;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.simulation_data.TaskForHistory;
import com.melsafen.skxcpt.presenter.impl.TestPresenterImpl;
import com.melsafen.skxcpt.ui.activity.*;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.melsafen.skxcpt.ui.custom.CustomConfirmDialog;
import com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword.NewPasswordActivity;
import com.melsafen.skxcpt.ui.view.interfaces.ITestView;
import com.melsafen.skxcpt.view.DialogStarTask;
import com.melsafen.skxcpt.view.roundButton.CanChangeColorRoundRectButton;
import com.melsafen.skxcpt.vo.request.QueryParameter;
import com.melsafen.skxcpt.vo.response.QueryResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OlderPagesTest extends ServerTest {
    Activity caller;   // opens the screen tested
    /**
     * Hosts every fragment the tests show, in its content view.
     */
    ActivityMainXuncha host;

    @Before
    public void host() {
        // Fresh activities for each test, so no fragment or started intent carries over from
        // another test.
        caller = Robolectric.setupActivity(Activity.class);
        host = Robolectric.setupActivity(ActivityMainXuncha.class);
    }

    /** Shows the fragment, with its argument if any, in a screen of the app. */
    View show(Fragment fragment, String key, java.io.Serializable argument) {
        // Without a key the fragment keeps whatever arguments it already has. With a key, a new
        // Bundle holding just that one value replaces them.
        if (key != null) {
            fragment.setArguments(new Bundle());
            fragment.getArguments().putSerializable(key, argument);
        }
        // commitNow runs the transaction at once, so the fragment's view exists when it is
        // returned on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Shows a fragment without arguments and returns one of its views by id.
     */
    View show(Fragment fragment, int viewId) {
        return show(fragment, null, null).findViewById(viewId);
    }

    static <T> T json(String json, Class<T> type) {
        // Gson's fromJson on a string parses leniently, so the inline single-quoted JSON with
        // unquoted keys is accepted.
        return new Gson().fromJson(json, type);
    }

    @Test
    public void olderHistoryListsShowFinishedOrdersByTypeAndHazard() throws Exception {
        ActivityHistroryRecords3.startActivity(caller, "1", KEY, UID, "", "");
        RecyclerView list = (RecyclerView) open(ActivityHistroryRecords3.class, caller).findViewById(R.id.recyclerview);
        waitFor(() -> data(list) > 0);
        assertEquals(3, data(list));   // done, type 1
        // Rows are found by the text they show, not by position.
        View row = row(list, "唐徕渠日常巡河");
        assertEquals("已完成", text(row, R.id.tv_taskStatus));

        ActivityHistroryRecords.startActivity(caller, "3", KEY, UID, "", "");
        Activity tabs = open(ActivityHistroryRecords.class, caller);
        // Type "3" gives the tabbed screen this title and four pages.
        assertEquals("汛前检查", title(tabs));
        assertEquals(4, ((ViewPager) tabs.findViewById(R.id.viewPager_list)).getAdapter().getCount());

        RecyclerView all = (RecyclerView) show(FragmentHistory.newInstance("1", FragmentHistory.hiddenType_all, KEY, UID), R.id.recyclerview);
        RecyclerView medium = (RecyclerView) show(FragmentHistory.newInstance("1", FragmentHistory.hiddenType_center, KEY, UID), R.id.recyclerview);
        // Both fragments sit in the host and load at the same time, so one wait covers both.
        waitFor(() -> data(all) > 0 && data(medium) > 0);
        assertEquals(3, data(all));
        assertEquals(2, data(medium));   // the worst item "3"
    }

    @Test
    public void plainPagesShowWhatTheyAreGiven() throws Exception {
        View tabs = show(FragmentXuncha.newInstance(KEY, UID, UID, json("{userId:'u1001'}", UserJson.class)), R.id.viewPage);
        assertEquals(4, ((ViewPager) tabs).getAdapter().getCount());

        // The detail page reads its TaskForHistory from the argument key WorkOrderJson.
        View page = show(new FragmentHistoryDetail(), "WorkOrderJson", json("{title:'唐徕渠巡查',content:[{},{}]}", TaskForHistory.class));
        assertEquals("唐徕渠巡查", text(page, R.id.tv_title));
        // Two content entries give four list rows: one row on each side of the two entries.
        assertEquals(1 + 2 + 1, ((ListView) page.findViewById(R.id.lv_detaile_item)).getCount());

        row((RecyclerView) show(FragmentWorkIndexDetailVideo.newInstance(json("{video:[{filePath:'v1.mp4',inputTime:'08:30'}]}",
                WorkIndexDetailJson.class)), R.id.recyclerview_video), "08:30").performClick();
        // Tapping the video row starts the preview with that entry's file path.
        assertEquals("v1.mp4", shadowOf(host).getNextStartedActivity().getStringExtra(FFmpegPreviewActivity.EXTRA_path));

        row((RecyclerView) show(new FragmentMore(), R.id.recyclerview), "修改密码").performClick();
        assertNotNull(dialogWith("修改密码"));

        page = show(new FragmentFile(), "EXTRA_files", new ArrayList<>(Arrays.asList(json("{fileName:'a.jpg',fileSize:'20KB',fileType:1}",
                EventWorkInfo.file.class))));
        // With one file given, the empty text is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_null).getVisibility());
        row((RecyclerView) page.findViewById(R.id.recyclerview), "20KB").performClick();
        assertEquals(NewPasswordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(show(new FragmentM(), R.id.rcl_view));

        List<String> heard = new ArrayList<>();
        DialogStarTask.Builder builder = new DialogStarTask.Builder(host);
        builder.setContent("巡河");
        builder.setClickListernInterface(new DialogStarTask.ClickListernInterface() {
            public void doCancle() { heard.add("cancel"); }
            public void doCanfirm() { heard.add("start"); }
        });
        DialogStarTask start = builder.create();
        start.show();
        assertEquals("巡河", text(start.getWindow().getDecorView(), R.id.tv_TaskContent));
        start.findViewById(R.id.btn_starTask).performClick();
        // The start button closes the dialog, and the list checked at the end shows it called
        // doCanfirm, not doCancle.
        assertFalse(start.isShowing());

        new CustomConfirmDialog(host, "确定删除吗?", v -> heard.add("yes")).show();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗?", text(confirm.getWindow().getDecorView(), R.id.tv_title));
        confirm.findViewById(R.id.btn_positive).performClick();
        confirm.findViewById(R.id.btn_negative).performClick();
        // After both buttons the dialog is closed, and heard gains only yes, so only the positive
        // button reaches the listener.
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("start", "yes"), heard);
    }

    @Test
    public void settingsDownloadAndUpdateServiceHandTheServersFileToTheInstaller() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/stubserver/files/apk/skxcpt-1.0.apk"));
        // The stub apk's bytes are first uploaded under the download host's path, so the download
        // has a known file to compare against.
        http("PUT", "/data/wisegame/c17a5bf6bc57e3cb/weibo_2165.apk", apk);   // the download host's file
        row((RecyclerView) show(new FragmentSetting(), R.id.recyclerview), "下载更新").performClick();
        // The finished download starts the installer from the application context, with the saved
        // file as its data.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(shadowOf(app).getNextStartedActivity().getData().getPath())));

        // The service takes its apkUrl from the androidDownloadUrl of the version reply, the same
        // file that was uploaded above.
        Robolectric.buildService(UpdateService.class, new Intent().putExtra("apkUrl",
                post("/nxhzz_2017/api/util/getVersion.do", "").get("androidDownloadUrl").getAsString()))
                .create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The installer gets the file through the app's file provider, while the file itself is
        // saved as LQUpdate/update.apk in external storage.
        assertEquals("com.melsafen.skxcpt.fileProvider", shadowOf(app).getNextStartedActivity().getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory().getPath(), "LQUpdate/update.apk")));
    }

    /** A view noting what it is told. */
    ITestView view(List<String> heard) {
        // getContext answers with the host. Any other call is recorded as its name and its first
        // argument, with a QueryResult recorded by its reason, and returns null.
        return (ITestView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ITestView.class}, (proxy, method, args) -> {
            if (method.getName().equals("getContext")) return host;
            heard.add(method.getName() + ":" + (args[0] instanceof QueryResult ? ((QueryResult) args[0]).reason : args[0]));
            return null;
        });
    }

    @Test
    public void phoneLookupCallsBackItsView() throws Exception {
        List<String> heard = new ArrayList<>();
        QueryParameter query = new QueryParameter();
        // The same query object is reused; only its phone changes between the two lookups.
        for (String phone : new String[]{"18609510002", "10000000000"}) {
            query.phone = phone;
            new TestPresenterImpl().attributionToInquiries(view(heard), query);
            // Each lookup adds one call, so the wait is for 1 entry after the first number and 2
            // after the second.
            waitFor(() -> heard.size() == (phone.startsWith("186") ? 1 : 2));
        }
        // The known number yields a result carrying the server's reason text; the unknown one
        // yields a toast instead.
        assertEquals(Arrays.asList("queryResult:Return Successd!", "showToast:查询不到此号码的归属地"), heard);
    }

    /** PdfRenderer is native: this one counts the document's pages and draws them blank. */
    @Implements(PdfRenderer.class)
    public static class Pdf {
        @RealObject PdfRenderer real;
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads the whole file as ISO-8859-1, one char per byte, so the regex can scan binary
            // PDF data; the \A delimiter makes next() return the entire content.
            Matcher count = Pattern.compile("/Count (\\d+)").matcher(new Scanner(new FileInputStream(input.getFileDescriptor()), "ISO-8859-1").useDelimiter("\\A").next());
            // The first /Count found is taken as the page count, or 0 when there is none.
            pages = count.find() ? Integer.parseInt(count.group(1)) : 0;
        }

        @Implementation protected int getPageCount() { return pages; }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds the page through its constructor, which PdfPage below turns into a no-op,
            // passing the real renderer and the index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, real), from(int.class, index));
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class PdfPage {
        @Implementation protected void __constructor__(PdfRenderer renderer, int index) { }
        /**
         * Every page reports the same fixed size.
         */
        @Implementation protected int getWidth() { return 612; }
        @Implementation protected int getHeight() { return 792; }
        /**
         * Rendering draws nothing, so every page stays blank.
         */
        @Implementation protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { }
        @Implementation protected void close() { }
    }

    @Test
    @Config(shadows = {Pdf.class, PdfPage.class})
    public void pdfShowsTheSamplePageBySeekBar() {
        PDFViewActivity pdf = Robolectric.setupActivity(PDFViewActivity.class);
        View title = pdf.findViewById(R.id.title_bar);
        // The viewer opens on page 1 of the sample's 3 pages.
        assertNotNull(withText(title, "1 / 3"));
        // The seek bar is the first child of the seek_bar container.
        SeekBar bar = (SeekBar) ((ViewGroup) pdf.findViewById(R.id.seek_bar)).getChildAt(0);
        bar.setProgress(2);   // dragged to the end and let go
        // setProgress does not call the listener's stop-tracking callback, so it is called by
        // hand; progress 2 is the third page.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertNotNull(withText(title, "3 / 3"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoundButtonMadeInCodeTakesANewColourAndText() {
        CanChangeColorRoundRectButton button = new CanChangeColorRoundRectButton(host);
        // Gives the parentless view the same 200 by 80 size as the bitmap it is drawn into.
        button.layout(0, 0, 200, 80);
        button.setSelected(true);
        button.setChange_color(Color.RED);
        Bitmap shown = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(100, 5));   // the selected fill
        button.setText(null);
        assertTrue(button.isDirty());   // a redraw is asked for
        // The redraw after a null text must complete without throwing.
        button.draw(new Canvas(shown));
    }

    @Test
    public void olderHistoryListEndsItsProgressAndRefreshWhenTheServerRefuses() throws Exception {
        // A key the server does not know gets every load refused.
        RecyclerView list = (RecyclerView) show(FragmentHistory.newInstance("1", FragmentHistory.hiddenType_all, "no such key", UID), R.id.recyclerview);
        // The first load's progress dialog must close after the refusal before the refresh is
        // tried.
        waitFor(() -> dialogWith("正在加载...") == null);
        com.melsafen.skxcpt.HomeScreen.pull(list);
        assertNotNull(withText(list, "正在刷新..."));
        waitFor(() -> withText(list, "正在刷新...") == null);
    }

    @Test
    public void olderHistoryTabsEachShowTheirOwnSource() throws Exception {
        ActivityHistroryRecords.startActivity(caller, "1", KEY, UID, "", "");
        ViewPager pages = (ViewPager) open(ActivityHistroryRecords.class, caller).findViewById(R.id.viewPager_list);
        int[] done = {2, 1, 1, 1};   // finished daily, complaint, temporary and self-initiated orders
        for (int i = 0; i < done.length; i++) {
            pages.setCurrentItem(i);
            // Each page's fragment and its view are taken from the adapter for that position.
            RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
            waitFor(() -> data(list) > 0);
            assertEquals(done[i], data(list));
        }
    }
}
