/* Stand-in for FlycoTabLayout's tab select listener (OnTabSelectListener, com.flyco.tablayout.listener), which is
 * not served. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
