/*
 * Helpers for external storage: whether it is mounted, the absolute path of its root, and a file
 * copy. The copy returns without doing anything when the source is not a readable file, or when
 * the target exists and rewrite is false.
 */
package com.melsafen.skxcpt.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdCardUtil {

    /**
     * True only for the MEDIA_MOUNTED state, so a read-only mount, which reports a different
     * state, gives false.
     */
    public static boolean isHasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录，末尾不带分隔符
     */
    public static String getNormalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 复制文件；目标已存在时 rewrite 为 true 才覆盖
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        if (!fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.exists() && !rewrite) {
            return;
        }
        // Missing parent directories are made first so that the FileOutputStream can open the
        // target.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in chunks of up to 8192 bytes until read signals the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Errors are only printed, and the caller gets no sign that the copy failed.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
