/*
 * Replacement for the bottom navigation library com.roughike.bottombar (not served by a
 * registry): told the id of the tab that became selected.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
