/*
 * Plays one media file full screen with the system VideoView and a MediaController, starting as
 * soon as the view is set up. The path arrives as an intent extra and passes through
 * URLs.toServer, so http addresses may be redirected while local paths are used as given.
 */
package com.melsafen.skxcpt.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.net.URLs;

/**
 * 播放视频或语音(.mp4): 本地路径或 http 地址
 */
public class FFmpegPreviewActivity extends BaseActivity {
    public static final String EXTRA_path = "EXTRA_path";

    private VideoView videoView;

    /**
     * @param flag 每处调用都传 true(只预览)，这里没有别的模式
     */
    public static void startActivity(Context context, String path, boolean flag) {
        // The flag is not put into the intent, so the screen behaves the same for either value.
        Intent intent = new Intent(context, FFmpegPreviewActivity.class);
        intent.putExtra(EXTRA_path, path);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_ffmpeg_preview);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        videoView = (VideoView) findViewById(R.id.preview_video);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places the playback controls over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(URLs.toServer(getIntent().getStringExtra(EXTRA_path)));
        videoView.start();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
