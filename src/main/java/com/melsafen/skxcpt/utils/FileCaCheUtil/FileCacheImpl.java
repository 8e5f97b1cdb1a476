/*
 * Resolves a local file path for a download URL. If the file is already on external storage, its
 * path is returned at once. Otherwise DownFile downloads it into a ".temp" sibling, which is
 * renamed to the final name on success. Results and errors reach the caller only through
 * FileCacheCallBack. This happens synchronously on a cache hit or a storage error, and later from
 * the download callbacks otherwise.
 */
package com.melsafen.skxcpt.utils.FileCaCheUtil;

import com.melsafen.skxcpt.utils.DownFileUtil.DownFile;
import com.melsafen.skxcpt.utils.DownFileUtil.DownFileInf;
import com.melsafen.skxcpt.utils.Logger;
import com.melsafen.skxcpt.utils.SdCardUtil;

import java.io.File;
import java.io.IOException;

/**
 * 根据下载链接查找本地缓存地址
 * 若不存在则下载，否则返回本地缓存路径
 */
public class FileCacheImpl implements FileCache {

    @Override
    public void getFileLocalPathByHttpUrl(String httpUrl, String forlderName, String fileName, final FileCacheCallBack cacheCallBack) {
        if (SdCardUtil.isHasSdcard()) {
            // The directory is the SD card root plus forlderName; for example, "docs" and fileName
            // "a.pdf" give <root>/docs/a.pdf, downloaded first as <root>/docs/a.pdf.temp.
            File filesDir = new File(SdCardUtil.getNormalSDCardPath() + File.separator + forlderName);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }

            final File file = new File(filesDir, fileName);
            //本地缓存文件已存在
            if (file.exists()) {
                if (cacheCallBack != null) {
                    cacheCallBack.getSuccess(file.getAbsolutePath());
                }
            } else {
                //下载到此临时文件命名为当前 xxx.xx.temp
                final File fileTemp = new File(file.getAbsolutePath() + ".temp");
                // Only a file under the final name counts as a cache hit; a leftover partial
                // download keeps the .temp suffix and never matches.
                try {
                    if (!fileTemp.exists()) {
                        fileTemp.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (cacheCallBack != null) {
                        Logger.e(e.getMessage());
                        cacheCallBack.getError("程序出现异常,缓存失败");
                        return;
                    }
                }
                //开始下载
                new DownFile().StartDown(httpUrl, fileTemp.getAbsolutePath(), new DownFileInf() {
                    @Override
                    public void onGetFileOnLoading(long count, long current) {

                    }

                    // On failure the temp file stays in place and the final name never appears, so
                    // the next call downloads again.
                    @Override
                    public void onGetFileFailure(Throwable throwable, int errorNo, String strMsg) {
                        if (cacheCallBack != null) {
                            Logger.e(strMsg);
                            cacheCallBack.getError("程序出现异常,缓存失败");
                        }
                    }

                    @Override
                    public void onGetFileSuccess(Object result) {
                        // 下载成功，将当前临时文件重命名为 xxx.xx
                        fileTemp.renameTo(file);
                        if (cacheCallBack != null) {
                            cacheCallBack.getSuccess(file.getAbsolutePath());
                        }
                    }
                });
            }
        } else {
            if (cacheCallBack != null) {
                cacheCallBack.getError("sd卡不可用,请检查sd卡再重试");
            }
        }
    }
}
