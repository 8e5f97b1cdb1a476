/* Stand-in for FlycoTabLayout's tab select listener (OnTabSelectListener, here com.flyco.tablayout.a.b), which is
 * not served. */
package com.flyco.tablayout.a;

public interface b {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
