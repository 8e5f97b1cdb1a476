/* Stand-in for android-pdfview's page change listener com.joanzapata.pdfview.a.c (not served). */
package com.joanzapata.pdfview.a;

public interface c {
    /** page is 1-based. */
    void onPageChanged(int page, int pageCount);
}
