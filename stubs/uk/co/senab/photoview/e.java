/* Stand-in for PhotoView's obfuscated attacher uk.co.senab.photoview.e: a thin subclass of the served
 * PhotoView 1.2.4 PhotoViewAttacher (pinch zoom, pan, double tap on an ImageView). */
package uk.co.senab.photoview;

import android.widget.ImageView;

public class e extends PhotoViewAttacher {

    public e(ImageView imageView) {
        super(imageView);
    }

    /** Recomputes the display after the image view's drawable changed. */
    public void d() {
        update();
    }

    /** Single tap on the view; the served setOnViewTapListener takes it. */
    public interface f extends PhotoViewAttacher.OnViewTapListener {
    }
}
