/*
 * Builds the image loader's default display options, with the same logo placeholder for every
 * non-image state.
 */
package com.melsafen.skxcpt.utils;

import android.graphics.Bitmap;

import com.melsafen.skxcpt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Options {

    /**
     * 默认的图片显示设置: 加载中、地址为空和失败时显示 ic_aj_logo，内存和磁盘缓存
     */
    public static DisplayImageOptions getDefaultOptions() {
        // RGB_565 uses two bytes per pixel instead of four and drops alpha; for example, a
        // 1000x1000 image takes about 2 MB rather than 4 MB.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_aj_logo)
                .showImageForEmptyUri(R.mipmap.ic_aj_logo)
                .showImageOnFail(R.mipmap.ic_aj_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
}
