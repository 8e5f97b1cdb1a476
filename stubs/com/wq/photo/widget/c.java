/* Stand-in for the photo picker's config com.wq.photo.widget.c (PickConfig) and its builder c.a
 * (library not served). c.a.a() opens com.wq.photo.MediaChoseActivity for request code 10607; it
 * answers RESULT_OK with "data", the ArrayList<String> of the picked (and, when asked, compressed)
 * files' paths. Cropping and taking a photo are not offered: those settings are taken and unused. */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.wq.photo.MediaChoseActivity;
import com.yalantis.ucrop.UCrop;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** Single pick. */
    public static final int c_3 = 1;
    /** Multiple pick. */
    public static final int d = 2;

    private static final int PICK_REQUEST_CODE = 10607;

    public static class a {
        private final Activity activity;
        private int toolbarColor;
        private int statusBarColor;
        private boolean compress;
        private UCrop.Options options;
        private List<String> excluded;
        private int maxPickSize = 9;
        private int spanCount = 3;
        private int pickMode = d;

        public a(Activity activity) {
            this.activity = activity;
        }

        /** Crop the picked image (not offered by this stand-in). */
        public a a(boolean needCrop) {
            return this;
        }

        public a e(int color) {
            toolbarColor = color;
            return this;
        }

        public a d(int color) {
            statusBarColor = color;
            return this;
        }

        /** Offer taking a photo (not offered by this stand-in). */
        public a c(boolean showCamera) {
            return this;
        }

        /** Compress the picked images with the options. */
        public a b(boolean needCompress) {
            compress = needCompress;
            return this;
        }

        public a a(UCrop.Options options) {
            this.options = options;
            return this;
        }

        /** Photos picked before, not shown again. */
        public a a(List selected) {
            excluded = selected;
            return this;
        }

        public a c(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /** Grid columns. */
        public a a(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** c.d or c.c_3. */
        public a b(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public void a() {
            Intent intent = new Intent(activity, MediaChoseActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SELECT_NUM, maxPickSize);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, pickMode == c_3);
            intent.putExtra(ImageSelectorActivity.EXTRA_COLUMNS, spanCount);
            if (excluded != null) {
                intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_EXCLUDED, new ArrayList<String>(excluded));
            }
            intent.putExtra(MediaChoseActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
            intent.putExtra(MediaChoseActivity.EXTRA_STATUSBAR_COLOR, statusBarColor);
            if (compress) {
                UCrop.Options compressOptions = options != null ? options : new UCrop.Options();
                intent.putExtra(MediaChoseActivity.EXTRA_COMPRESS_FORMAT, compressOptions.getOptionBundle()
                        .getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name()));
                intent.putExtra(MediaChoseActivity.EXTRA_COMPRESS_QUALITY, compressOptions.getOptionBundle()
                        .getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90));
            }
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
