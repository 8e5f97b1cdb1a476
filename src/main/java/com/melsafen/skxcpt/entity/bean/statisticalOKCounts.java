package com.melsafen.skxcpt.entity.bean;

/**
 * One count of statisticalOKCounts.do. from: "0" 日常, "1" 投诉, "2" 临时, "3" 自主巡河. count is a
 * String because it goes straight to TextView.setText.
 */
public class statisticalOKCounts {
    private String from;
    private String count;

    public String getFrom() {
        return from;
    }

    public String getCount() {
        return count;
    }
}
