/*
 * Drives the patrol check-item screen end to end under Robolectric, against the test server set up
 * by PatrolServerTest. openItem taps an item in the open patrol's tree and builds
 * PatrolingUploadWorkIndexActivity from the intent the patrol started. Each test then hands
 * results back with receiveResult, as the image picker, voice recorder or video recorder would.
 * Uploads and loading finish asynchronously, so the tests wait on tiles counts rather than
 * asserting at once. The field up is shared by every helper and is replaced on each openItem call.
 * Outcomes are checked on screen, in the server's saved detail through ask, and in the local
 * WorkIndexMediaDb rows.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex;

import static com.melsafen.skxcpt.HomeScreen.bound;
import static com.melsafen.skxcpt.HomeScreen.clickInDialog;
import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.title;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.commons.Global;
import com.melsafen.skxcpt.entity.bean.db.VideoInfoTemp;
import com.melsafen.skxcpt.ui.activity.ActivityVoiceRecorder;
import com.melsafen.skxcpt.ui.activity.image.ImagePreviewActivityWithUrl;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.melsafen.skxcpt.ui.activity.video.FFmpegRecorderActivity;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolServerTest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.db.WorkIndexMediaDb;
import com.melsafen.skxcpt.ui.service.RecordingService;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PatrolingUploadWorkIndexActivityTest extends PatrolServerTest {
    /**
     * The screen under test, set by openItem and read by tiles and next; a second openItem
     * replaces it, so later waits look at the reopened screen.
     */
    PatrolingUploadWorkIndexActivity up;

    /** Taps the check item "漂浮物" in the patrol's tree (under "水面状况") and opens the screen it starts. */
    PatrolingUploadWorkIndexActivity openItem() throws Exception {
        // patrol must already be open; every test here that calls openItem calls open("唐徕渠日常巡河")
        // first.
        RecyclerView tree = (RecyclerView) patrol.findViewById(R.id.xRecyclerView);
        View group = row(tree, "水面状况");
        // The group is tapped only while 漂浮物 is not yet visible, so a second openItem in the same
        // test leaves the already expanded tree alone.
        if (withText(tree, "漂浮物") == null) group.performClick();
        row(tree, "漂浮物").performClick();
        // getNextStartedActivityForResult takes the queued intent off the patrol, and setup runs
        // the new screen through create, start and resume with that intent's extras.
        up = Robolectric.buildActivity(PatrolingUploadWorkIndexActivity.class, shadowOf(patrol).getNextStartedActivityForResult().intent).setup().get();
        return up;
    }

    int tiles(int container) {
        // An empty container gives 0, since only the button is there; one photo gives 2 children
        // and so 1.
        return ((ViewGroup) up.findViewById(container)).getChildCount() - 1;   // the "+" button stays last
    }

    /** The screen this one opened for a result, checked by its request code. */
    Intent next(int requestCode) {
        // This consumes the next started-for-result intent, so next must follow the click that
        // started that screen. If something else was started first, the request-code assertion
        // fails.
        ShadowActivity.IntentForResult started = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void inspectWithPhotoVoiceAndVideoSaveAndReopen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone's SD card
        // Granted up front so the screens' permission checks for camera, microphone and storage
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("唐徕渠日常巡河");
        openItem();
        // The reasons arrive from the server after the screen opens, and 生活垃圾 must exist before it
        // can be tapped.
        waitFor(() -> withText(up.getWindow().getDecorView(), "生活垃圾") != null);   // the item's reasons
        up.findViewById(R.id.rb_centertrouble).performClick();
        withText(up.getWindow().getDecorView(), "生活垃圾").performClick();
        ((EditText) up.findViewById(R.id.et_remarks)).setText("漂浮垃圾约2平方米");
        // The first submit has no media, and the screen must refuse it with the toast below and
        // stay open; the photo, voice and video steps follow before the real submit.
        up.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(() -> "必须添加图片！".equals(ShadowToast.getTextOfLatestToast()));

        // A photo from the picker: compressed, uploaded, shown.
        up.findViewById(R.id.img_addPic).performClick();
        File photo = new File(app.getCacheDir(), "river.png");
        // A real PNG from the server's seed files, so the screen can decode and compress it.
        Files.write(photo.toPath(), Files.readAllBytes(Paths.get("stubs/stubserver/files/seed/p1.png")));
        // The extra is the picker's list of chosen paths, returned under the request code the
        // screen asked with.
        shadowOf(up).receiveResult(next(ImageSelectorActivity.REQUEST_IMAGE), Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectorActivity.REQUEST_OUTPUT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The tile shows only after compression and upload have finished, hence the wait.
        waitFor(() -> tiles(R.id.ll_pic_container) == 1);

        // A voice clip: the recorder service writes where it was told; stopping it reports the length.
        up.findViewById(R.id.img_addvoice_recoder).performClick();
        Intent toVoice = next(ActivityVoiceRecorder.REQUEST_VoiceRecorder);
        // The service the recorder binds to. Robolectric does not start services itself, so the
        // test drives this controller's start and destroy by hand.
        ServiceController<RecordingService> rec = bound(RecordingService.class);
        ActivityVoiceRecorder voice = Robolectric.buildActivity(ActivityVoiceRecorder.class, toVoice).setup().get();
        voice.findViewById(R.id.btnRecord).performClick();
        Intent toService;   // the recorder's start (bindings are listed among the started services too)
        // Skips other services until the recorder's own start intent turns up.
        do toService = shadowOf(app).getNextStartedService(); while (!toService.getComponent().getClassName().equals(RecordingService.class.getName()));
        // Delivers that intent to the service with flags 0 and start id 1, as the system would.
        rec.withIntent(toService).startCommand(0, 1);
        // Nothing is really recorded, so the test puts a few bytes at the path the service was
        // told to use, so that a file exists when recording stops.
        Files.write(Paths.get(toService.getStringExtra("EXTRA_filePath")), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Runs the work posted to the main looper while recording is on, before the second tap
        // stops it.
        shadowOf(Looper.getMainLooper()).idle();
        voice.findViewById(R.id.btnRecord).performClick();
        rec.destroy();
        clickInDialog("确定");
        // The voice screen's own result intent is handed back, so the extras are the ones it
        // really builds.
        shadowOf(up).receiveResult(toVoice, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        waitFor(() -> tiles(R.id.ll_vioce_recorder) == 1);

        // A video clip from the recorder screen.
        up.findViewById(R.id.img_addvideo_recoder).performClick();
        Intent toVideo = next(FFmpegRecorderActivity.REQUEST_VideoRecorder);
        FFmpegRecorderActivity camera = Robolectric.buildActivity(FFmpegRecorderActivity.class, toVideo).setup().get();
        // The test calls surfaceCreated itself so the recorder has its preview surface before the
        // first tap starts recording.
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.recorder_surface)).getHolder());
        camera.findViewById(R.id.recorder_button).performClick();
        // The second tap stops recording; the recorder is expected to finish with a result.
        camera.findViewById(R.id.recorder_button).performClick();
        assertTrue(camera.isFinishing());
        // The recorder saved the clip's row in VideoInfoTemp; the test writes bytes to that path
        // because no real video was captured.
        VideoInfoTemp clip = BaseApplication.GetDbHelper().findAll(VideoInfoTemp.class).get(0);
        Files.write(Paths.get(clip.getVideoFilePath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(up).receiveResult(toVideo, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitFor(() -> tiles(R.id.ll_video_recorder) == 1);

        // Each tile opens its viewer.
        ((ViewGroup) up.findViewById(R.id.ll_pic_container)).getChildAt(0).performClick();
        // 1/1 means the viewer shows the first of one image.
        assertEquals("1/1", title(HomeScreen.open(ImagePreviewActivityWithUrl.class, up)));
        ((ViewGroup) up.findViewById(R.id.ll_video_recorder)).getChildAt(0).performClick();
        assertTrue(((VideoView) HomeScreen.open(FFmpegPreviewActivity.class, up).findViewById(R.id.preview_video)).isPlaying());
        // The voice clip was kept under the external-storage voice folder; listFiles()[0] relies
        // on that folder holding only this clip.
        File clipOnPhone = new File(Environment.getExternalStorageDirectory(), Global.FILECACHE_DIR_VOICE).listFiles()[0];
        // ShadowMediaPlayer plays only sources it was told about; this gives the clip a 2000 ms
        // length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clipOnPhone.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ((ViewGroup) up.findViewById(R.id.ll_vioce_recorder)).getChildAt(0).performClick();
        // Lets the playback dialog fragment's transaction run before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(up.getSupportFragmentManager().findFragmentByTag("dialog_playback"));

        up.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(() -> up.isFinishing());
        // Reads back from the server what the submit saved for work 1001, item 11.
        JsonObject saved = ask("getWorkIndexDetailNew.do", "workId=1001&indexId=11").getAsJsonArray().get(0).getAsJsonObject();
        // Per the server, choosing rb_centertrouble is stored as result 3.
        assertEquals("3", saved.get("result").getAsString());
        assertEquals("生活垃圾", saved.get("reason").getAsString());
        // The sizes are counts of zero or more, so their product is 1 only when each array holds
        // exactly one entry (1×1×1); any missing or doubled kind fails.
        assertEquals(1, saved.getAsJsonArray("image").size() * saved.getAsJsonArray("voice").size() * saved.getAsJsonArray("video").size());

        // Reopening must restore the three tiles, the radio choice and the remarks from what was
        // saved.
        openItem();                               // what was saved comes back
        waitFor(() -> tiles(R.id.ll_pic_container) == 1 && tiles(R.id.ll_vioce_recorder) == 1 && tiles(R.id.ll_video_recorder) == 1);
        assertTrue(((RadioButton) up.findViewById(R.id.rb_centertrouble)).isChecked());
        assertEquals("漂浮垃圾约2平方米", ((TextView) up.findViewById(R.id.et_remarks)).getText().toString());
    }

    @Test
    public void photosPickedTogetherAreEachKeptAndOneThatCannotBeReadLeavesTheOthers() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With invalid data disallowed, decoding bytes that are not an image yields no bitmap, as
        // on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // a phone decodes no picture from other data
        open("唐徕渠日常巡河");
        openItem();
        up.findViewById(R.id.img_addPic).performClick();
        // Nine is the picker's limit. Index 4 gets text instead of an image. The others cycle
        // through p1, p2 and p3 via i % 3 + 1 (i=0 gives p1, i=3 gives p1 again), so contents
        // repeat but file names differ.
        ArrayList<String> picked = new ArrayList<>();   // the picker's most, nine: eight photos and a damaged file
        for (int i = 0; i < 9; i++) {
            File photo = new File(app.getCacheDir(), "river" + i + ".png");
            Files.write(photo.toPath(), i == 4 ? "not a picture".getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(Paths.get("stubs/stubserver/files/seed/p" + (i % 3 + 1) + ".png")));
            picked.add(photo.getPath());
        }
        shadowOf(up).receiveResult(next(ImageSelectorActivity.REQUEST_IMAGE), Activity.RESULT_OK, new Intent().putExtra(ImageSelectorActivity.REQUEST_OUTPUT, picked));
        // The damaged file is dropped, and the other eight each make a tile.
        waitFor(() -> tiles(R.id.ll_pic_container) == 8);
        Set<String> kept = new HashSet<>();
        // Paths go into a set, so the check counts distinct files recorded, which must be the
        // eight readable ones.
        for (WorkIndexMediaDb m : BaseApplication.GetDbHelper().findAll(WorkIndexMediaDb.class)) kept.add(m.getFilePath());
        assertEquals(8, kept.size());
    }

    @Test
    public void aVoiceClipThatCannotBeUploadedLeavesTheScreenFree() throws Exception {
        open("唐徕渠日常巡河");
        openItem();
        waitFor(() -> withText(up.getWindow().getDecorView(), "生活垃圾") != null);
        up.findViewById(R.id.img_addvoice_recoder).performClick();
        Intent toVoice = next(ActivityVoiceRecorder.REQUEST_VoiceRecorder);
        // The name is a millisecond time, and it matches the time passed in EXTRA_voiceFileTime
        // below.
        File clip = new File(app.getCacheDir(), "1700000000000.amr");
        Files.write(clip.toPath(), "#!AMR\n".getBytes(StandardCharsets.UTF_8));
        // With the server stopped, the voice upload must fail.
        server.stop();                            // the network is gone
        // The same extras the voice recorder returns. EXTRA_immediatelyUpload asks for the upload
        // at once, which shows the progress dialog.
        shadowOf(up).receiveResult(toVoice, Activity.RESULT_OK, new Intent().putExtra("EXTRA_voiceFilePath", clip.getPath())
                .putExtra("EXTRA_voiceFileName", clip.getName()).putExtra("EXTRA_voiceFileTime", 1700000000000L)
                .putExtra("EXTRA_immediatelyUpload", "ImmediatelyUpload_upload"));
        // The dialog must already be showing when receiveResult returns, before the failure comes
        // back.
        assertNotNull(dialogWith("正在上传语音..."));
        waitFor(() -> ShadowToast.showedToast("网络异常,请重试"));
        // After the failure toast, the dialog must be gone, so the screen is not left blocked.
        waitFor(() -> dialogWith("正在上传语音...") == null);
    }

    @Test
    public void mediaSavedOnTheServerJoinThoseKeptOnThePhoneOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("唐徕渠日常巡河");
        // Saved on the server: a photo, a voice clip and a video.
        http("PUT", "/skxc/seed/c1.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ask("saveWorkIndexDetailNew.do", "workId=1001&indexId=11&result=2&image=[{\"filePath\":\"seed/p1.png\"}]"
                + "&voice=[{\"filePath\":\"seed/v1.wav\"}]&video=[{\"filePath\":\"seed/c1.mp4\"}]");
        // Kept on the phone from an earlier visit, not yet saved, with their files in the phone's cache.
        String[][] kept = {{Global.FILECACHE_DIR_PICTURE, "d1.png"}, {Global.FILECACHE_DIR_VOICE, "d1.wav"}, {Global.FILECACHE_DIR_VIDEO, "d1.mp4"}};
        for (int type = 0; type < 3; type++) {
            // The files sit under external storage, in the folder for each kind, so the kept rows
            // point at files that exist.
            File cached = new File(Environment.getExternalStorageDirectory(), kept[type][0] + File.separator + kept[type][1]);
            cached.getParentFile().mkdirs();
            Files.write(cached.toPath(), Files.readAllBytes(Paths.get("stubs/stubserver/files/seed/p2.png")));
            // The first argument joins UID with the same work and item ids used in the server
            // calls, so these rows belong to the item openItem opens.
            BaseApplication.GetDbHelper().save(new WorkIndexMediaDb(UID + "1001" + "11", "https://media.oss.example/" + kept[type][1], type, 0, ""));
        }
        // While this lock is held, the server's answer is held back. The first wait therefore sees
        // only the phone's kept media, one tile of each kind.
        synchronized (server) {                   // the stand-in answers under its own lock: the saved detail comes after the phone's
            openItem();
            waitFor(() -> tiles(R.id.ll_pic_container) == 1 && tiles(R.id.ll_vioce_recorder) == 1 && tiles(R.id.ll_video_recorder) == 1);
        }
        // Once the lock is released, the server's saved media arrive and are added to the tiles.
        waitFor(() -> tiles(R.id.ll_pic_container) > 1 && tiles(R.id.ll_vioce_recorder) > 1 && tiles(R.id.ll_video_recorder) > 1);
        // One kept plus one saved gives 2 of each; a saved item shown twice, or a kept one lost,
        // changes a count. A single string shows all three counts when the check fails.
        assertEquals("2 2 2", tiles(R.id.ll_pic_container) + " " + tiles(R.id.ll_vioce_recorder) + " " + tiles(R.id.ll_video_recorder));
    }

    @Test
    public void leavingTheVoiceRecorderWhileItRecordsStopsTheRecording() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Prepares the service for binding; the recorder here opens with no intent of its own.
        bound(RecordingService.class);
        ActivityController<ActivityVoiceRecorder> voice = Robolectric.buildActivity(ActivityVoiceRecorder.class).setup();
        voice.get().findViewById(R.id.btnRecord).performClick();
        // Leaves the screen while the first tap's recording is still running.
        voice.get().findViewById(R.id.header_layout_leftview_container).performClick();   // back, still recording
        voice.pause().stop().destroy();
        // Taking the screen down must stop the recording service and unbind its one connection.
        assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
