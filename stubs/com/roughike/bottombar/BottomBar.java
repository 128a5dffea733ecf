/*
 * Replacement for the bottom navigation library com.roughike.bottombar (not served by a
 * registry). A row of tabs; a tap selects a tab and tells the select listener its id, a tap on
 * the selected tab tells the reselect listener. The tabs come from the XML resource named by the
 * layout attribute app:bb_tabXmlResource (<tabs><tab id="@+id/.." icon="@drawable/.."
 * title=".."/></tabs>). The first tab starts selected; setting the select listener
 * tells it the selected tab at once. The selected tab is kept with the view's saved state, and
 * restoring it selects that tab again.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<View> tabs = new ArrayList<View>();
    private int currentTabId = View.NO_ID;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;
    private final View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v.getId());
        }
    };

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabXml = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                tabXml = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (tabXml != 0) {
            addTabsFromXml(tabXml);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("tab", currentTabId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        if (bundle.getInt("tab") != currentTabId) {
            selectTab(bundle.getInt("tab"));
        }
    }

    private void selectTab(int tabId) {
        if (tabId == currentTabId) {
            if (reselectListener != null) reselectListener.onTabReselected(tabId);
            return;
        }
        currentTabId = tabId;
        markSelected();
        if (selectListener != null) selectListener.onTabSelected(tabId);
    }

    private void markSelected() {
        for (View tab : tabs) {
            tab.setSelected(tab.getId() == currentTabId);
            tab.setAlpha(tab.getId() == currentTabId ? 1f : 0.6f);
        }
    }

    private void addTab(View tab) {
        tab.setOnClickListener(tabClick);
        tabs.add(tab);
        if (currentTabId == View.NO_ID) currentTabId = tab.getId();
        markSelected();
    }

    private void addTabsFromXml(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                int id = View.NO_ID, icon = 0;
                CharSequence title = null;
                // Only the id, icon and title attributes are read here; this stub ignores the
                // other tab attributes the library accepts, such as its active and inactive
                // colours.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("id".equals(name)) id = parser.getAttributeResourceValue(i, View.NO_ID);
                    else if ("icon".equals(name)) icon = parser.getAttributeResourceValue(i, 0);
                    else if ("title".equals(name)) {
                        int titleRes = parser.getAttributeResourceValue(i, 0);
                        title = titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(i);
                    }
                }
                View tab = tabView(id, icon, title);
                addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                addTab(tab);
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad tab xml", e);
        } finally {
            parser.close();
        }
    }

    private View tabView(int id, int icon, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        if (icon != 0) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(icon);
            int size = Math.round(24 * getResources().getDisplayMetrics().density);
            tab.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            tab.addView(titleView);
        }
        return tab;
    }
}
