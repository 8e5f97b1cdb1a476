/*
 * Records one MP4 clip from the camera and microphone, started and stopped by a single button,
 * with a chronometer showing elapsed time. The camera opens only once the preview surface exists
 * and all three permissions are granted, whichever happens last, and it is released when the
 * surface goes away. A successful stop saves the clip as the only VideoInfoTemp row and finishes
 * with RESULT_OK. A failed start keeps the screen open, and a recording that is too short or is
 * interrupted has its file deleted.
 */
package com.melsafen.skxcpt.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.commons.Global;
import com.melsafen.skxcpt.entity.bean.db.VideoInfoTemp;
import com.melsafen.skxcpt.ui.activity.ActivityVoiceRecorder;
import com.melsafen.skxcpt.utils.SdCardUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频(相机 + MediaRecorder)。停止后把视频写入一条 VideoInfoTemp 记录，返回 RESULT_OK，
 * 调用方在 onActivityResult(824) 中读取第一条记录后清空该表。
 */
public class FFmpegRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request code that the caller must match in onActivityResult; startActivity always uses it.
     */
    public static final int REQUEST_VideoRecorder = 824;
    private static final int REQUEST_PERMISSION = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SurfaceView surfaceView;
    private Chronometer chronometer;
    private Button btnRecord;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Together with camera, this decides when openCamera may run: the surface callback and the
     * permission result each call it only when the other condition also holds.
     */
    private boolean surfaceReady = false;
    private boolean recording = false;
    /**
     * elapsedRealtime at the start of recording; it serves as the chronometer base and is used to
     * compute the stored duration in milliseconds.
     */
    private long startTime;
    private String videoFileName;
    private String videoFilePath;

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FFmpegRecorderActivity.class), REQUEST_VideoRecorder);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_ffmpeg_recorder);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
        chronometer = (Chronometer) findViewById(R.id.recorder_chronometer);
        btnRecord = (Button) findViewById(R.id.recorder_button);
        surfaceView.getHolder().addCallback(this);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            // A single missing permission returns false, so all three must be granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (hasPermissions()) {
                // If the surface does not exist yet, surfaceCreated opens the camera later
                // instead.
                if (surfaceReady) {
                    openCamera();
                }
            } else {
                showToast("需要相机、录音和存储权限才能录制视频");
                // Refusing any permission ends the screen without setting a result, so the caller
                // gets RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (hasPermissions()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // 离开页面时正在录制的视频作废
        if (recording) {
            recording = false;
            chronometer.stop();
            releaseRecorder();
            // The half-written file is deleted and no VideoInfoTemp row is written.
            new File(videoFilePath).delete();
            btnRecord.setText("录制");
        }
        // The camera is released each time the surface is destroyed and is opened again by the
        // next surfaceCreated.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        // Prevents a second open when both surfaceCreated and the permission result reach this
        // point.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates the preview 90 degrees for a portrait screen; the recorder's orientation
            // hint matches it.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机");
            finish();
        }
    }

    private void startRecording() {
        // A tap before the camera has opened does nothing.
        if (camera == null) {
            return;
        }
        File dir = new File(SdCardUtil.getNormalSDCardPath() + File.separator + Global.FILE_ROOT + File.separator + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 文件名为毫秒时间，调用方用它显示录制时间
        videoFileName = System.currentTimeMillis() + ".mp4";
        videoFilePath = dir.getAbsolutePath() + File.separator + videoFileName;

        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs the sources set before the output format, and the format before
        // size, bit rate and encoders; if this order is broken it throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(640, 480);
        // 2 * 1024 * 1024 is 2,097,152 bits per second, about 2 Mbps.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(videoFilePath);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            showToast("无法开始录制");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        // Using the same start time for the chronometer keeps the shown time equal to the duration
        // that stopRecording computes.
        chronometer.setBase(startTime);
        chronometer.start();
        btnRecord.setText("停止");
    }

    private void stopRecording() {
        // The duration is taken before stopping: a 3.2-second clip gives 3200 ms.
        long videoFileTime = SystemClock.elapsedRealtime() - startTime;
        recording = false;
        chronometer.stop();
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制太短时没有数据，stop 抛出异常，文件无效
            releaseRecorder();
            new File(videoFilePath).delete();
            btnRecord.setText("录制");
            showToast("录制时间太短");
            return;
        }
        releaseRecorder();

        // Clearing the table first leaves exactly one row, the one the caller reads.
        mFinalDb.deleteAll(VideoInfoTemp.class);
        mFinalDb.save(new VideoInfoTemp(videoFilePath, videoFileName, videoFileTime,
                ActivityVoiceRecorder.ImmediatelyUpload_Upload));
        setResult(RESULT_OK);
        finish();
    }

    private void releaseRecorder() {
        // reset then release frees the recorder, and lock gives the camera back to this activity
        // so the preview can go on.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
    }
}
