/* Stand-in for uCrop's com.yalantis.ucrop.UCrop (not served): only its Options holder, which the app
 * fills and hands to the photo picker (com.wq.photo.widget.c.a), which compresses with it. */
package com.yalantis.ucrop;

import android.graphics.Bitmap;

public class UCrop {

    public static class Options {
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int compressQuality = 90;

        /** Output format. */
        public void a(Bitmap.CompressFormat format) {
            compressFormat = format;
        }

        /** Output quality, 0 to 100. */
        public void a(int quality) {
            compressQuality = quality;
        }

        public Bitmap.CompressFormat getCompressFormat() {
            return compressFormat;
        }

        public int getCompressQuality() {
            return compressQuality;
        }
    }
}
