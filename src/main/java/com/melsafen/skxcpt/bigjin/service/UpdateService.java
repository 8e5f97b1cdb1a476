/*
 * Runs the APK download in a Service and reports progress to the update dialog obtained from
 * UpdataUtil. onStartCommand reads apkUrl from the intent and starts UpdateManager. Its listener
 * callbacks go through notifyUser and notifyUserOK to the dialog, and they stop the service when
 * the download succeeds or fails. On success the service launches the installer itself, whether or
 * not the dialog is showing.
 */
package com.melsafen.skxcpt.bigjin.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.melsafen.skxcpt.bigjin.dialog.UpdateDialog;
import com.melsafen.skxcpt.bigjin.util.UpdataUtil;
import com.melsafen.skxcpt.bigjin.util.UpdateDownloadListener;
import com.melsafen.skxcpt.bigjin.util.UpdateManager;

import java.io.File;

public class UpdateService extends Service {

    private String filePath;
    private String apkUrl;

    private UpdateDialog myDialog;

    @Override
    public void onCreate() {
        Log.e("tag", "UpdateService onCreate()");
        // Every download uses this same fixed target path.
        filePath = Environment.getExternalStorageDirectory() + "/LQUpdate/" + "update.apk";
        // The dialog is fetched once here; while it is null or not showing, the dialog updates
        // below are skipped.
        myDialog = UpdataUtil.getUpdateDialog();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no apkUrl, so the service reports an error to the dialog and stops
        // itself.
        if (intent == null) {
            notifyUser(0, false);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        apkUrl = intent.getStringExtra("apkUrl");
        // Start downloading
        notifyUser(0, true);
        startDownload();

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    private void startDownload() {

        UpdateManager manager = new UpdateManager();
        manager.startDownloads(apkUrl, filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
                Log.e("tag", "onStarted()");
            }

            @Override
            public void onProgressChanged(int progress, String downloadUrl) {
                Log.e("onProgressChanged", progress + "");
                notifyUser(progress, true);
            }

            @Override
            public void onFinished(float completeSize, String downloadUrl) {
                Log.e("tag", "onFinished()");
                notifyUserOK();
                stopSelf();
            }

            @Override
            public void onFailure() {
                Log.e("tag", "onFailure()");
                notifyUser(0, false);
                stopSelf();
            }
        });
    }

    /**
     * isDone true means a progress update, which goes to setText; false means failure, which shows
     * the dialog's retry state.
     */
    private void notifyUser(int progress, boolean isDone) {
        if (isDone) {
            if (myDialog != null&&myDialog.isShowing()) {
                myDialog.setText(progress);
            }
        } else {
            if (myDialog != null&&myDialog.isShowing()) {
                myDialog.setError();
            }
        }
    }

    private void notifyUserOK() {
        if (myDialog != null&&myDialog.isShowing()) {
            // Fills the bar to 100 and turns the button into an install trigger for filePath.
            myDialog.setText(100);
            myDialog.setDownloadOK(filePath);
        }
        getContentIntent();
    }

    /**
     * 启动已下载 apk 的安装
     */
    private void getContentIntent() {
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On API 24 and up the APK is offered through FileProvider with a read grant; NEW_TASK is
        // needed in both branches because the activity is started from a Service context, not an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.melsafen.skxcpt.fileProvider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");//设置apk文件类型
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

}
