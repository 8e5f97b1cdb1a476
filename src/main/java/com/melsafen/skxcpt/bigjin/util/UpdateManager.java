/*
 * Starts at most one update download per manager instance on a cached thread pool. startDownloads
 * first makes sure the target directory and file exist. It then wraps the URL, path and listener
 * in an UpdateDownloadRequest and submits it.
 */
package com.melsafen.skxcpt.bigjin.util;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载线程管理
 */
public class UpdateManager {
    private ThreadPoolExecutor threadPoolExecutor;//线程池
    private UpdateDownloadRequest request;

    public UpdateManager() {
        this.threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * 开始下载
     * @param downloadUrl 下载路径
     * @param localFilePath 本地路径
     * @param updateDownloadListener 监听器
     */
    public void startDownloads(String downloadUrl, String localFilePath, UpdateDownloadListener updateDownloadListener) {
        // Once request is set, later calls on this instance do nothing, even with a different URL
        // or listener.
        if (request == null) {
            checkLocalFilePath(localFilePath);
            request = new UpdateDownloadRequest(downloadUrl, localFilePath, updateDownloadListener);
            threadPoolExecutor.submit(request);
        }
    }

    /**
     * 检查本地路径，目录或文件不存在时创建
     * @param localFiletPath 本地路径
     */
    private void checkLocalFilePath(String localFiletPath) {
        // The directory is everything up to and including the last '/': "/sdcard/app/new.apk"
        // gives "/sdcard/app/".
        File dir = new File(localFiletPath.substring(0, localFiletPath.lastIndexOf("/") + 1));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(localFiletPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
    }
}
