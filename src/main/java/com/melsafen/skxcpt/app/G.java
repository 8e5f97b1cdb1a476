/*
 * Builds the download directory under Global's SD root and FILE_ROOT, and the fixed file path
 * where an update package is saved.
 */
package com.melsafen.skxcpt.app;

import com.melsafen.skxcpt.commons.Global;

import java.io.File;

public class G {

    /** 下载目录 */
    public static final String STORAGEPATH = Global.SD_PATH_ROOT + File.separator + Global.FILE_ROOT
            + File.separator + "download";

    /** 新版本安装包的保存位置 */
    public static final String UPDATE_APP_SAVE_PATH = STORAGEPATH + File.separator + "update.apk";
}
