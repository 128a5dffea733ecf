package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.seu.magicfilter.display.MagicDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip of the camera and of PhotoFilterFrag: a horizontal FilterAdapter list of the
 * filters in FilterResources. A tap sets that filter on the camera or on the image display.
 */
public class CameraPreviewSetup implements FilterAdapter.OnFilterSelectedListener {

    private Activity activity;
    /** The camera or the image display the chosen filter is set on. */
    private MagicDisplay display;

    public CameraPreviewSetup(Activity activity, MagicDisplay display) {
        this.activity = activity;
        this.display = display;
    }

    /**
     * Camera: fills the activity's filter panel, which the activity itself slides in and out.
     */
    public void init() {
        setup(activity.findViewById(android.R.id.content), 0);
    }

    /**
     * Adds the strip to the filter container of root: mode 0 is the camera's layout_filter, mode 1
     * the photo editor's contFilter. The first filter (the original) starts selected.
     */
    public void setup(View root, int mode) {
        ViewGroup container = (ViewGroup) root.findViewById(mode == 1 ? R.id.contFilter : R.id.layout_filter);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.filter_listView);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(activity);
        List<FilterItem> items = new ArrayList<>();
        for (int filterId : FilterResources.FILTER_IDS) {
            FilterItem item = new FilterItem();
            item.setFilterId(filterId);
            items.add(item);
        }
        items.get(0).setSelected(true);
        adapter.setFilters(items);
        adapter.setOnFilterSelectedListener(this);
        list.setAdapter(adapter);
        container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onFilterSelected(int filterId, int position) {
        display.setFilter(filterId);
    }
}
