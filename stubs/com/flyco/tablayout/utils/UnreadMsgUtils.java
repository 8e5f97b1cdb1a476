/* Stand-in for FlycoTabLayout's UnreadMsgUtils (com.flyco.tablayout.utils), which is not served. */
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /** Makes the badge a dot of size x size pixels. */
    public static void setSize(MsgView msgView, int size) {
        msgView.setText("");
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }
}
