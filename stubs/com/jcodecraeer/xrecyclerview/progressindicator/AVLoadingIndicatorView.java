/* Stand-in for XRecyclerView's AVLoadingIndicatorView (com.jcodecraeer.xrecyclerview.progressindicator), which is
 * not served: a small indeterminate spinner in the given colour; every indicator style shows the same spinner. */
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }

    public void setIndicatorColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setIndicatorId(int indicatorId) {
        // One spinner serves every animation style.
    }
}
