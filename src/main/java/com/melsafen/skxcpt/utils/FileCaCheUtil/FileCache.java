package com.melsafen.skxcpt.utils.FileCaCheUtil;

import java.util.List;

public interface FileCache {

    /**
     * 获取本地缓存地址
     *
     * @param httpUrl        请求地址
     * @param forlderName    文件所处目录名
     * @param fileName       文件名
     * @param cacheCallBack
     */
    void getFileLocalPathByHttpUrl(String httpUrl, String forlderName, String fileName,FileCacheCallBack cacheCallBack);

    /**
     * getSuccess receives an absolute path to the cached file. getError receives a message meant
     * for display.
     */
    interface FileCacheCallBack {
        void getSuccess(String localPath);

        void getError(String err);
    }

    interface FileCacheListCallBack {
        void getSuccess(List<String> localPaths);

        void getError(String err);
    }
}
