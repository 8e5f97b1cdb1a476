/* Stand-in for FlycoTabLayout's tab entity interface (CustomTabEntity, com.flyco.tablayout.listener), which is
 * not served: the title and the selected / unselected icon (drawable ids) of one CommonTabLayout tab. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
