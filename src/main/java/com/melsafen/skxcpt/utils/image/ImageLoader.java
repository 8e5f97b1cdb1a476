/*
 * Image-loading contract: one-time setup with a context, then URL-to-ImageView display with a
 * placeholder.
 */
package com.melsafen.skxcpt.utils.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    public void init(Context context);
    public void displayImage(String imageUrl,ImageView imageView,int emptyId);
}
