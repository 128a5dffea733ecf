/*
 * Replacement for the bottom navigation library com.roughike.bottombar (not served by a
 * registry): told the id of the selected tab when it is tapped again.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReselected(int tabId);
}
