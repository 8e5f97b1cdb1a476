/* Stand-in for android-pdfview's com.joanzapata.pdfview.PDFView (not served): shows a PDF from the
 * app's assets one page at a time, rendered with Android's PdfRenderer (the asset is copied to a cache
 * file first); a horizontal fling turns the page. Pages are 1-based. */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends ImageView {
    private PdfRenderer renderer;
    private OnPageChangeListener listener;
    private int currentPage;
    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (renderer == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int page = velocityX < 0 ? currentPage + 1 : currentPage - 1;
                if (page >= 1 && page <= renderer.getPageCount()) {
                    jumpTo(page);
                }
                return true;
            }
        });
    }

    /** Starts configuring the document of the asset assetName. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Shows page (1-based) and tells the listener. */
    public void jumpTo(int page) {
        currentPage = page;
        PdfRenderer.Page pdfPage = renderer.openPage(page - 1);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = width * pdfPage.getHeight() / pdfPage.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        setImageBitmap(bitmap);
        if (listener != null) {
            listener.onPageChanged(page, renderer.getPageCount());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only horizontal flings are handled in this stub, and each one turns a single page;
        // unlike the library's PDFView, there is no pinch or double-tap zoom and no scrolling
        // within a page.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    private void load(String assetName, int defaultPage, OnPageChangeListener pageListener) {
        try {
            File file = new File(getContext().getCacheDir(), assetName);
            InputStream in = getContext().getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            if (renderer != null) {
                renderer.close();
            }
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            throw new RuntimeException("Cannot open the PDF asset " + assetName, e);
        }
        listener = pageListener;
        jumpTo(defaultPage);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener pageListener;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** The page shown first, 1-based. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        /** Loads and shows the document. */
        public void load() {
            PDFView.this.load(assetName, defaultPage, pageListener);
        }
    }
}
