/** Stand-in for AlphaTabsIndicator's OnTabChangedListner (not served by any registry here): told when a tab becomes the current one. */
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
