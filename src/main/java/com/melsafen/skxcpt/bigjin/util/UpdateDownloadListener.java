package com.melsafen.skxcpt.bigjin.util;

/**
 * 下载监听器
 */
public interface UpdateDownloadListener {
    /**
     * 下载开始
     */
    public void onStarted();

    /**
     * 更新进度
     * @param progress 更新进度
     * @param downloadUrl 下载路径
     */
    public void onProgressChanged(int progress, String downloadUrl);

    /**
     * 下载完成
     * @param completeSize 下载完成的大小
     * @param downloadUrl 下载路径
     */
    public void onFinished(float completeSize, String downloadUrl);

    /**
     * 下载失败
     */
    public void onFailure();
}
