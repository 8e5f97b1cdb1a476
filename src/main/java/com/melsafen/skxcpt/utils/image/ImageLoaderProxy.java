/*
 * Process-wide entry point that forwards init and displayImage to the UniversalImageLoader it
 * holds, so callers depend only on the ImageLoader interface.
 */
package com.melsafen.skxcpt.utils.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderProxy implements ImageLoader {
    private static ImageLoaderProxy imageLoaderProxy;
    private ImageLoader imageLoader = new UniversalImageLoader();

    /**
     * Creates the single proxy on first call and returns that same object afterwards.
     */
    public static ImageLoaderProxy getInstance() {
        if (imageLoaderProxy == null) {
            imageLoaderProxy = new ImageLoaderProxy();
        }
        return imageLoaderProxy;
    }

    public void init(Context context) {
        imageLoader.init(context);
    }

    public void displayImage(String imageUrl, ImageView imageView, int emptyId) {
        imageLoader.displayImage(imageUrl, imageView, emptyId);
    }
}
