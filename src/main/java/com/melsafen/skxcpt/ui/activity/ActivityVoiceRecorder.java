/*
 * Records audio through a bound RecordingService and hands the finished file back to the caller as
 * an activity result. The record button alternates between starting and stopping. Starting creates
 * the output folder, picks a fresh timestamped file name, starts the chronometer and the dotted
 * status text, then starts and binds the service. Stopping stops and unbinds the service, and once
 * the service reports the recorded length, asks for confirmation and returns the path, name,
 * length and an upload flag. The pause button changes only the on-screen chronometer and text, and
 * onDestroy stops a recording still running.
 */
package com.melsafen.skxcpt.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.commons.Global;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.service.RecordingService;
import com.melsafen.skxcpt.utils.SdCardUtil;
import com.melnykov.fab.FloatingActionButton;

import java.io.File;

/**
 * 功能：录音
 */
public class ActivityVoiceRecorder extends BaseActivity {
    /**
     * Values for EXTRA_immediatelyUpload in the result; the confirm dialog below always sends
     * ImmediatelyUpload_Upload.
     */
    public static final String ImmediatelyUpload_Upload = "ImmediatelyUpload_upload";
    public static final String ImmediatelyUpload_SaveLocal = "ImmediatelyUpload_SaveLocal";
    public static final String EXTRA_immediatelyUpload = "EXTRA_immediatelyUpload";


    /**
     * Result extra keys read by the caller after REQUEST_VoiceRecorder returns RESULT_OK.
     */
    public static final String EXTRA_voiceFilePath = "EXTRA_voiceFilePath";
    public static final String EXTRA_voiceFileName = "EXTRA_voiceFileName";
    public static final String EXTRA_voiceFileTime = "EXTRA_voiceFileTime";
    /**
     * Built once when the class loads, from the SD card path plus the voice cache folder; file
     * names are appended to it by plain concatenation.
     */
    public static final String voiceFileDir = SdCardUtil.getNormalSDCardPath() + File.separator + Global.FILECACHE_DIR_VOICE;
    public static final int REQUEST_VoiceRecorder = 454;
    TitleBar titleBar;
    LinearLayout header_layout_leftview_container;

    private TextView mRecordingPrompt;
    private FloatingActionButton mRecordButton = null;
    private Button mPauseButton = null;

    private int mRecordPromptCount = 0;
    /**
     * True means the next record click starts a recording; the click handler flips it after each
     * onRecord call, so false means a recording is in progress.
     */
    private boolean mStartRecording = true;
    /**
     * Same toggle scheme for the pause button: true means the next click pauses.
     */
    private boolean mPauseRecording = true;

    private Chronometer mChronometer = null;
    /**
     * Holds the chronometer base minus the current time at pause, a negative offset that resume
     * adds back.
     */
    long timeWhenPaused = 0; //stores time when user clicks pause button


    /**
     * Set when the binding connects; onRecord's stop branch uses it to ask for the recorded
     * length.
     */
    RecordingService mService;


    String voiceFilePath = "";
    String voiceFileName = "";


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_voice_record);
    }

    @Override
    public void initPresenter() {

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //成功链接
            RecordingService.LocalBinder binder = (RecordingService.LocalBinder) service;
            // The cast holds only because the service is bound in this process and returns its
            // LocalBinder.
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
    }

    @Override
    public void initView() {
        bindViews();
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mRecordingPrompt = (TextView) findViewById(R.id.recording_status_text);
        mRecordButton = (FloatingActionButton) findViewById(R.id.btnRecord);
        mRecordButton.setColorNormal(getResources().getColor(R.color.main_blue));
        mRecordButton.setColorPressed(getResources().getColor(R.color.dark_blue));
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag before flipping it, so the first click passes true (start) and
                // the second passes false (stop).
                onRecord(mStartRecording);
                mStartRecording = !mStartRecording;
            }
        });

        mPauseButton = (Button) findViewById(R.id.btnPause);
        mPauseButton.setVisibility(View.INVISIBLE);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseRecord(mPauseRecording);
                mPauseRecording = !mPauseRecording;
            }
        });

        titleBar.setTitle("语音录制");
        titleBar.setLeftView(initleftview());
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    /**
     * 执行开始方法
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the result
        // comes back to it under REQUEST_VoiceRecorder.
        Intent intent = new Intent(context, ActivityVoiceRecorder.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_VoiceRecorder);
    }

    public void setFileNameAndPath() {
        int count = 0;
        File f;

        // Repeats until no regular file exists at the chosen path, producing names like "<current
        // millis>.mp4"; a directory with that name does not force a retry.
        do {

            count++;

            voiceFileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
            voiceFilePath = voiceFileDir + voiceFileName;
            f = new File(voiceFilePath);
        } while (f.exists() && !f.isDirectory());
    }

    private void onRecord(boolean start) {

        Intent intent = new Intent(this, RecordingService.class);

        if (start) {
            // start recording
            mRecordButton.setImageResource(R.mipmap.ic_media_stop);
            // The folder is created before any path inside it is chosen, so the service has a
            // place to write.
            File folder = new File(voiceFileDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // 每次录音之前都要给录音文件路径赋值
            setFileNameAndPath();

            // Resetting the base to now makes the display start at 00:00.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();


            mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Cycles the text through one, two and three dots. onRecord leaves the count
                    // at 1 after showing one dot, so the first tick shows two, the next shows
                    // three and sets -1, and the increment brings it back to 0 for one dot.
                    if (mRecordPromptCount == 0) {
                        mRecordingPrompt.setText(getString(R.string.record_in_progress) + ".");
                    } else if (mRecordPromptCount == 1) {
                        mRecordingPrompt.setText(getString(R.string.record_in_progress) + "..");
                    } else if (mRecordPromptCount == 2) {
                        mRecordingPrompt.setText(getString(R.string.record_in_progress) + "...");
                        mRecordPromptCount = -1;
                    }
                    mRecordPromptCount++;
                }
            });


            // The service is started and then bound, so stopService alone later ends it only after
            // the unbind.
            if (!TextUtils.isEmpty(voiceFilePath)) {
                RecordingService.startService(this, voiceFilePath);
                //bindService
                Intent service = new Intent(this, RecordingService.class);
                bindService(service, serviceConnection, Service.BIND_AUTO_CREATE);
                // Keeps the display awake while recording; the stop branch clears the flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + ".");
                mRecordPromptCount++;
            }
        } else {
            //stop recording
            mRecordButton.setImageResource(R.mipmap.ic_mic_white_36dp);
            mChronometer.stop();
            // Resetting the base and timeWhenPaused leaves the next recording starting from zero.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            timeWhenPaused = 0;
            mRecordingPrompt.setText(getString(R.string.record_prompt));

            // 关闭录音服务
            stopService(intent);
            //unbindService()
            unbindService(serviceConnection);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The dialog appears only after the service reports the length through this callback;
            // if no binding ever connected, mService is null and no result is set.
            if (mService != null) {
                mService.setGetTimeLengthCallBack(new RecordingService.GetTimeLengthCallBack() {
                    @Override
                    public void onGetSuccess(final long mElapsedMillis) {
                        new MaterialDialog.Builder(ActivityVoiceRecorder.this).title("提示").content("确定完成录制并上传?").positiveText("确定").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // RESULT_OK with the path, name, elapsed milliseconds and upload
                                // flag. Cancelling keeps the activity open without a result.
                                setResult(RESULT_OK, new Intent()
                                        .putExtra(EXTRA_voiceFilePath, voiceFilePath)
                                        .putExtra(EXTRA_voiceFileName, voiceFileName)
                                        .putExtra(EXTRA_voiceFileTime, mElapsedMillis)
                                        .putExtra(EXTRA_immediatelyUpload, ImmediatelyUpload_Upload));
                                finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
            }


        }
    }

    private void onPauseRecord(boolean pause) {
        if (pause) {
            //pause recording
            mPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_media_play, 0, 0, 0);
            mRecordingPrompt.setText(getString(R.string.resume_recording_button).toUpperCase());
            // Example: a base of 1000 ms paused at 6000 ms stores -5000; resuming at 9000 ms sets
            // the base to 4000, so the display continues from 5 seconds.
            timeWhenPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        } else {
            //resume recording
            mPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_media_pause, 0, 0, 0);
            mRecordingPrompt.setText(getString(R.string.pause_recording_button).toUpperCase());
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenPaused);
            mChronometer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen goes (back, the title bar's button) stops with it.
        if (!mStartRecording) {
            // A false mStartRecording here means a start was not followed by a stop, so the
            // service is still started and bound.
            stopService(new Intent(this, RecordingService.class));
            unbindService(serviceConnection);
        }
    }

}
