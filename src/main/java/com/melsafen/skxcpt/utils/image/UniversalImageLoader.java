/*
 * Adapts the Universal Image Loader library to the ImageLoader interface. init configures the
 * library's process-wide singleton once. displayImage then loads each URL into a view with the
 * given placeholder and relies on that configuration being in place.
 */
package com.melsafen.skxcpt.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class UniversalImageLoader implements ImageLoader {
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final long discCacheLimitTime = 1296000;// 秒为单位，即15天

    public UniversalImageLoader() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void init(Context context) {
        // The singleton keeps its configuration across instances, so later calls skip
        // configuration instead of replacing it.
        if(!imageLoader.isInited()){
            // Keeps one cached size per image in memory and names disk files by MD5. Disk files
            // live in the app cache directory and expire after discCacheLimitTime. LIFO order
            // makes the newest requests load first.
            ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache()).memoryCacheSize(2097152).memoryCacheSizePercentage(13)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(context), discCacheLimitTime))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(imageConfig);
        }

    }

    public void displayImage(String imageUrl, ImageView imageView, int emptyId) {
        // emptyId is the placeholder while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel instead of four, which halves bitmap memory.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                            .showImageOnLoading(emptyId)
                                            .showImageForEmptyUri(emptyId)
                                            .showImageOnFail(emptyId)
                                            .cacheInMemory(true)
                                            .cacheOnDisc(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .displayer(new SimpleBitmapDisplayer())
                                            .build();
        imageLoader.displayImage(imageUrl, imageView, imageOptions);
    }
}
