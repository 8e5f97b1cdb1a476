/* Stand-in for the photo picker's config com.wq.photo.widget.PickConfig and its Builder (library not
 * served). Builder.build() opens com.wq.photo.MediaChoseActivity for request code 10607; it
 * answers RESULT_OK with "data", the ArrayList<String> of the picked (and, when asked, compressed)
 * files' paths. Cropping and taking a photo are not offered: those settings are taken and unused. */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.wq.photo.MediaChoseActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class PickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    public static final int PICK_REQUEST_CODE = 10607;

    public static class Builder {
        private final Activity activity;
        private int toolbarColor;
        private int statusBarColor;
        private boolean compress;
        private UCrop.Options options;
        private List<String> excluded;
        private int maxPickSize = 9;
        private int spanCount = 3;
        private int pickMode = MODE_MULTIP_PICK;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Crop the picked image (not offered by this stand-in). */
        public Builder isNeedCrop(boolean needCrop) {
            return this;
        }

        public Builder toolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        /** Offer taking a photo (not offered by this stand-in). */
        public Builder isNeedCamera(boolean showCamera) {
            return this;
        }

        /** Compress the picked images with the options. */
        public Builder isNeedCompress(boolean needCompress) {
            compress = needCompress;
            return this;
        }

        public Builder setUCropOptions(UCrop.Options options) {
            this.options = options;
            return this;
        }

        /** Photos picked before, not shown again. */
        public Builder setSelectedList(List selected) {
            excluded = selected;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /** Grid columns. */
        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** MODE_MULTIP_PICK or MODE_SINGLE_PICK. */
        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, MediaChoseActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SELECT_NUM, maxPickSize);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, pickMode == MODE_SINGLE_PICK);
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
                        .getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, UCropActivity.DEFAULT_COMPRESS_QUALITY));
            }
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
