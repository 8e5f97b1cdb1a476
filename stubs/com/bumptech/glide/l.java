/* Stand-in for Glide's obfuscated entry point com.bumptech.glide.l (the Glide build the app was made
 * with is not served under these short names). It hands on to the served Glide 3.7.0:
 * l.c(context).a(path).j().b(target) is Glide.with(context).load(path).asBitmap().into(target). */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.g.b.j;

public class l {
    private final RequestManager requestManager;

    private l(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** The request manager of the context. */
    public static l c(Context context) {
        return new l(Glide.with(context));
    }

    /** Loads the image at an URL or a file path. */
    public LoadRequest a(String path) {
        return new LoadRequest(requestManager.load(path));
    }

    public static class LoadRequest {
        private final DrawableTypeRequest<String> request;

        LoadRequest(DrawableTypeRequest<String> request) {
            this.request = request;
        }

        /** Decodes as a Bitmap. */
        public BitmapRequest j() {
            return new BitmapRequest(request.asBitmap());
        }
    }

    public static class BitmapRequest {
        private final BitmapTypeRequest<String> request;

        BitmapRequest(BitmapTypeRequest<String> request) {
            this.request = request;
        }

        /** Starts the load; the target gets the bitmap on the main thread. */
        public void b(j<Bitmap> target) {
            request.into(target);
        }
    }
}
