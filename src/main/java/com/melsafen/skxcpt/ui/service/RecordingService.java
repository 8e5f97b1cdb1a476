/*
 * Service that records the microphone to an MPEG-4/AAC file and is used both as a started service
 * and as a bound one. startService passes the file path in an intent extra. onStartCommand begins
 * recording only when no recorder is active, and onDestroy stops it, measures the elapsed
 * wall-clock time and reports it to the callback. A client that wants the duration binds, gets the
 * service through LocalBinder, and registers the callback before the service is destroyed.
 */
package com.melsafen.skxcpt.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 录音服务: onStartCommand 开始把麦克风录到给定路径(MPEG-4/AAC)，onDestroy 停止，
 * 并通过 GetTimeLengthCallBack 报告录音时长(毫秒)。
 */
public class RecordingService extends Service {

    private static final String EXTRA_FILE_PATH = "EXTRA_filePath";

    /**
     * Local binder that returns this same service instance, so a client in the same process can
     * call setGetTimeLengthCallBack on it directly.
     */
    private final IBinder binder = new LocalBinder();

    private MediaRecorder mRecorder;
    private long mStartingTimeMillis;
    private GetTimeLengthCallBack getTimeLengthCallBack;

    public class LocalBinder extends Binder {
        public RecordingService getService() {
            return RecordingService.this;
        }
    }

    public interface GetTimeLengthCallBack {
        void onGetSuccess(long elapsedMillis);
    }

    public static void startService(Context context, String filePath) {
        Intent intent = new Intent(context, RecordingService.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        context.startService(intent);
    }

    /**
     * 录音停止(onDestroy)时调用
     */
    public void setGetTimeLengthCallBack(GetTimeLengthCallBack getTimeLengthCallBack) {
        this.getTimeLengthCallBack = getTimeLengthCallBack;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while recording, or a null intent, is ignored; START_NOT_STICKY means the
        // system does not recreate the service after killing it.
        if (intent != null && mRecorder == null) {
            startRecording(intent.getStringExtra(EXTRA_FILE_PATH));
        }
        return START_NOT_STICKY;
    }

    private void startRecording(String filePath) {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(filePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The clock starts only after start() returns, so the reported length does not include
            // prepare.
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failure the recorder is released and cleared, so onDestroy skips stop and no
            // callback fires.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            mRecorder.stop();
            // Elapsed time is measured after stop(); for example, a start at 1000 ms and a destroy
            // at 6500 ms reports 5500 ms.
            long elapsedMillis = System.currentTimeMillis() - mStartingTimeMillis;
            mRecorder.release();
            mRecorder = null;
            if (getTimeLengthCallBack != null) {
                getTimeLengthCallBack.onGetSuccess(elapsedMillis);
            }
        }
        super.onDestroy();
    }
}
