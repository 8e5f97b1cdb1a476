/* Stand-in for XRecyclerView's SimpleViewSwithcer (sic) (com.jcodecraeer.xrecyclerview), which is not served:
 * a frame that shows one view at a time. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleViewSwithcer extends FrameLayout {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
