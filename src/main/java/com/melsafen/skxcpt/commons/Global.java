/*
 * Holds the app's path constants: upload folder prefixes for remote object storage, absolute
 * directories under external and data storage, and relative cache directory names. Pure string
 * constants fold at compile time, but the storage roots call Environment and are only computed
 * when Global is first initialized, along with every path built from them.
 */
package com.melsafen.skxcpt.commons;

import android.os.Environment;

import java.io.File;

/**
 * 全局配置类
 */
public class Global {

    public static final String FILE_ROOT = "com.melsafen.skxcpt";

    /**
     * Folder prefixes end in a separator, so a caller appends a bare file name to get a full
     * object key such as the root prefix plus "images/" plus the name.
     */
    public static final String OSS_FOLDER_ROOT = "安监巡查" + File.separator;

    public static final String OSS_FOLDER_IMAGE = OSS_FOLDER_ROOT + "images" + File.separator;

    public static final String OSS_FOLDER_VOICE = OSS_FOLDER_ROOT + "voices" + File.separator;

    public static final String OSS_FOLDER_VIDEO = OSS_FOLDER_ROOT + "videos" + File.separator;

    public static final String OSS_FOLDER_ROOT_FEEDBACK = "反馈" + File.separator;

    public static final String OSS_FOLDER_FEEDBACK_IMAGE = OSS_FOLDER_ROOT_FEEDBACK + "images" + File.separator;

    /**
     * Not a compile-time constant, so PICTURE_DIR_COMPRESS reads it at runtime when Global is
     * first loaded.
     */
    public static final String SD_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String DATA_PATH_ROOT = Environment.getDataDirectory().getAbsolutePath();

    /**
     * External storage root, then FILE_ROOT, then "picture_compless", joined by separators.
     */
    public static final String PICTURE_DIR_COMPRESS = SD_PATH_ROOT + File.separator
            + FILE_ROOT + File.separator
            + "picture_compless";
    public static final String PICTURE_DIR_DATA_COMPRESS = DATA_PATH_ROOT + File.separator
            + "picture_compless";

    /**
     * Relative, with no storage root in front; a caller has to resolve it against a base directory
     * before use.
     */
    public static final String FILECACHE_DIR = FILE_ROOT + File.separator + "cache";

    public static final String FILECACHE_DIR_PICTURE = FILECACHE_DIR + File.separator + "picture";

    public static final String FILECACHE_DIR_VOICE = FILECACHE_DIR + File.separator + "voice";

    public static final String FILECACHE_DIR_VIDEO = FILECACHE_DIR + File.separator + "video";
}
