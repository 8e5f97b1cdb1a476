/*
 * Streams one file over HTTP to a local path and reports start, progress, finish or failure to the
 * listener. run blocks on the network, so it must be run on a worker thread. Each callback is
 * posted through the main-looper handler, so callbacks arrive in the order they were posted,
 * possibly after run has returned.
 */
package com.melsafen.skxcpt.bigjin.util;

import android.os.Handler;
import android.os.Looper;

import com.melsafen.skxcpt.net.URLs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 downloadUrl 到 localFilePath。UpdateDownloadListener 的回调在主线程执行(监听器会更新界面)。
 */
class UpdateDownloadRequest implements Runnable {

    private final String downloadUrl;
    private final String localFilePath;
    private final UpdateDownloadListener listener;
    /**
     * The handler is bound to the main looper explicitly, so a request can be constructed on any
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    UpdateDownloadRequest(String downloadUrl, String localFilePath, UpdateDownloadListener listener) {
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(URLs.toServer(downloadUrl)).openConnection();
            // The limit is 15 seconds to connect and 15 seconds for each read.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            // Any status other than 200 fails before onStarted is posted, so the listener sees
            // only onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                postFailure();
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStarted();
                }
            });
            // The length is -1 when the server sends no size. No progress is posted then; only
            // started and finished are.
            long length = connection.getContentLength();
            in = connection.getInputStream();
            // An existing file at this path is overwritten. If the directory is missing, the
            // FileNotFoundException is reported as a failure.
            out = new FileOutputStream(localFilePath);
            byte[] buffer = new byte[8192];
            long completeSize = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                completeSize += len;
                if (length > 0) {
                    // The percent is computed in long so large files do not overflow. For example,
                    // 4,096,000 of 8,192,000 bytes gives 50.
                    final int progress = (int) (completeSize * 100 / length);
                    // A callback is posted only when the whole percent changes, so there are at
                    // most about 101 progress calls.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressChanged(progress, downloadUrl);
                            }
                        });
                    }
                }
            }
            // The file is closed inside the try block so that an error while closing is reported
            // as a failure, not as finished. Setting out to null keeps the finally block from
            // closing it again.
            out.close();
            out = null;
            // The size reported is the number of bytes actually read, not the length the server
            // announced.
            final long size = completeSize;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(size, downloadUrl);
                }
            });
        } catch (IOException e) {
            // A failure here can follow an onStarted already posted. The partly written file stays
            // at localFilePath.
            e.printStackTrace();
            postFailure();
        } finally {
            try {
                // Errors while closing are only printed. They do not change the result already
                // posted.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postFailure() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }
}
