/*
 * Shrinks an image file to fit a bounding box and writes it out as JPEG, reporting the result
 * through a callback. compress calls the callback on every path, so setCompressCaback must be
 * called before it. compress first reads only the image bounds, then picks a power-of-two sample
 * size and decodes. If the result is still too large it scales it exactly, then encodes it and
 * recycles it.
 */
package com.melsafen.skxcpt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 缩小到不超过 maxWidth x maxHeight，按 quality 存成 JPEG。在调用线程上执行。
 */
public class VolleyImageUtils {

    public interface CompressCaback {
        void onSuccess();

        void onError();
    }

    private CompressCaback compressCaback;

    public VolleyImageUtils() {
    }

    public static boolean isHasSdcard() {
        return SdCardUtil.isHasSdcard();
    }

    public void setCompressCaback(CompressCaback compressCaback) {
        this.compressCaback = compressCaback;
    }

    public void compress(String srcPath, String destPath, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Bounds of zero or less mean the file could not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            compressCaback.onError();
            return;
        }
        // 先按 2 的幂采样到不小于目标尺寸，再精确缩放
        int sampleSize = 1;
        // Example: a 4000x3000 image with a 1000x1000 box. 4000/2 and 4000/4 are both at least
        // 1000, but 4000/8 = 500 and 3000/8 = 375 fall below it, so sampleSize stops at 4 and the
        // decoded image is about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            compressCaback.onError();
            return;
        }
        // Capped at 1, so an image already inside the box is never enlarged. Taking the smaller
        // ratio keeps the aspect ratio.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            compressCaback.onError();
            return;
        } finally {
            // Runs after the catch block returns as well, so the bitmap is recycled whether or not
            // writing succeeded.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        compressCaback.onSuccess();
    }
}
