/* Stand-in for FlycoTabLayout's tab entity interface (CustomTabEntity, here com.flyco.tablayout.a.a), which is
 * not served: the title and the selected / unselected icon (drawable ids) of one CommonTabLayout tab. */
package com.flyco.tablayout.a;

public interface a {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
