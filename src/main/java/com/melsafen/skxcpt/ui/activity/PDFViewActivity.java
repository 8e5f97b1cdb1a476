/*
 * Displays a PDF from the app's assets with a page counter in the title bar and a seek bar for
 * jumping between pages. initView loads sample.pdf at page 1. On the first page-change callback,
 * the seek bar is sized to the document's page count. Each later page change updates the counter
 * text and the seek bar position, and releasing the seek bar jumps the viewer to the chosen page.
 */
package com.melsafen.skxcpt.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.xw.repo.BubbleSeekBar;

public class PDFViewActivity extends BaseActivity implements OnPageChangeListener {
    public static final String SAMPLE_FILE = "sample.pdf";

    PDFView pdfView;

    private TitleBar titleBar;
    LinearLayout header_layout_leftview_container;
    TextView rightView;
    BubbleSeekBar bubbleSeekBar;

    /**
     * Name of the asset being shown; display replaces it and displaying compares against it.
     */
    String pdfName = SAMPLE_FILE;
    Integer pageNumber = 1;

    public static final String ABOUT_FILE = "sample.pdf";

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_pdf);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Reopens the current asset at the stored pageNumber rather than from the first page.
     */
    void afterViews() {
        display(pdfName, false);
    }

    public void about() {
        // Loads the about asset from page 1 unless it is the one already shown.
        if (!displaying(ABOUT_FILE))
            display(ABOUT_FILE, true);
    }

    private void display(String resource, boolean fromStart) {
        // Opening from the start resets to the first page
        if (fromStart)
            pageNumber = 1;

        pdfName = resource;
        setTitle(pdfName);

        // The asset name is opened through the app's assets, and this activity receives page
        // changes to update the counter and seek bar.
        pdfView.fromAsset(resource).defaultPage(pageNumber.intValue()).onPageChange(this).load();
    }

    @Override
    public void initView() {
        bubbleSeekBar = (BubbleSeekBar) findViewById(R.id.seek_bar);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightView = new TextView(this);
        rightView.setTextColor(Color.WHITE);
        titleBar.setRightView(rightView);
        titleBar.setTitle(SAMPLE_FILE);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        titleBar.setLeftView(initleftview());
        // Loads the sample directly; pdfName already holds the same name, so
        // displaying(SAMPLE_FILE) is true from the start.
        pdfView.fromAsset(SAMPLE_FILE).defaultPage(1).onPageChange(this).load();
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Jumps only when the finger lifts, so dragging does not reload pages on every
                // step.
                pdfView.jumpTo(progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
    }

    /**
     * Ensures the seek bar range is configured once, on the first page-change callback.
     */
    private boolean pageisload = false;
    private boolean ispagechanged = false;

    @Override
    public void onPageChanged(int page, int pageCount) {
        rightView.setText(String.format("%s / %s", page, pageCount));
        if (!pageisload) {
            pageisload = true;
            // Example: a 10-page document gives a range of 1 to 10 with 9 sections, so each
            // section is one page.
            bubbleSeekBar.getConfigBuilder().min(1.0F).max((float) pageCount).sectionCount(pageCount - 1).build();
        }
        // Keeps the seek bar in step with pages turned by scrolling the PDF itself.
        bubbleSeekBar.setProgress(page);
    }

    private boolean displaying(String file) {
        return file.equals(pdfName);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
