/*
 * Feeds a RecyclerView of filter thumbnails from a list of FilterItem and reports the user's pick
 * to an OnFilterSelectedListener. Each item's filter id doubles as its view type, so items with id
 * -1 get a plain divider layout and no binding, while the others get a thumbnail, name and colours
 * looked up in FilterResources. Selection lives both in each item's selected flag and in
 * selectedPosition; a click moves both together and refreshes the old and new rows. setFilters
 * must be called before the list is shown, because filters starts null.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FilterItem> filters;
    private OnFilterSelectedListener listener;
    private LayoutInflater inflater;
    /**
     * Index of the selected row, expected to match the item whose selected flag is set.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return filters.get(position).getFilterId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterItem((FilterViewHolder) holder, position);
    }

    public void bindFilterItem(FilterViewHolder holder, final int position) {
        // Divider holders have none of these views, so id -1 rows are left unbound.
        if (filters.get(position).getFilterId() != -1) {
            holder.thumbImage.setImageResource(FilterResources.getThumbRes(filters.get(position).getFilterId()));

            holder.nameText.setText(FilterResources.getName(filters.get(position).getFilterId()));
            // The name strip and the selection overlay share the filter's colour; the overlay is
            // drawn at 70% opacity.
            holder.nameText.setBackgroundColor(context.getResources().getColor(FilterResources.getColorRes(filters.get(position).getFilterId())));
            if (filters.get(position).isSelected() == true) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
                holder.selectedBackground.setBackgroundColor(context.getResources().getColor(FilterResources.getColorRes(filters.get(position).getFilterId())));
                holder.selectedBackground.setAlpha(0.7f);
            } else {
                holder.selectedLayout.setVisibility(View.GONE);
            }
            // Position 0 never shows the favourite badge, even when flagged.
            if (filters.get(position).isFavorite() == true && position != 0) {
                holder.favoriteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteLayout.setVisibility(View.GONE);
            }

            // position is captured when the row is bound; notifyItemChanged rebinds both rows and
            // so refreshes their click handlers.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // if original filter pressed, no notify
                        if (filters.get(position).getFilterId() == -1) {
                            return;
                        } else {
                            // Tapping the current selection does nothing, so the listener fires
                            // only on a real change.
                            if (position == selectedPosition || filters.get(position).isSelected() == true) {
                                return;
                            }
                            // Both flags are flipped before notifying so the rebinds show the new
                            // state; moving from 2 to 5 clears item 2, sets item 5, and refreshes
                            // rows 2 and 5.
                            filters.get(selectedPosition).setSelected(false);
                            filters.get(position).setSelected(true);
                            // different view need to be changed: current selected view and new selected view
                            notifyItemChanged(selectedPosition);
                            notifyItemChanged(position);
                            selectedPosition = position;
                            listener.onFilterSelected(filters.get(position).getFilterId(), position);
                        }
                    }
                }
            });
        }
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
        // Divider holders keep all view fields null; bindFilterItem never touches them.
        if (viewType == -1) {
            return new FilterViewHolder(inflater.inflate(R.layout.filter_division_layout, parent, false));
        } else {
            View view = inflater.inflate(R.layout.filter_item_layout, parent, false);
            FilterViewHolder holder = new FilterViewHolder(view);
            holder.thumbImage = (ImageView) view.findViewById(R.id.filter_thumb_image);
            holder.nameText = (TextView) view.findViewById(R.id.filter_thumb_name);
            holder.rootLayout = (FrameLayout) view.findViewById(R.id.filter_root);
            holder.selectedLayout = (FrameLayout) view.findViewById(R.id.filter_thumb_selected);
            holder.favoriteLayout = (FrameLayout) view.findViewById(R.id.filter_thumb_favorite_layout);
            holder.selectedBackground = (View) view.findViewById(R.id.filter_thumb_selected_bg);
            return holder;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only moves the index; it neither changes item flags nor refreshes rows, so callers keep the
     * two in line.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filterId, int position);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView nameText;
        FrameLayout rootLayout;
        FrameLayout selectedLayout;
        FrameLayout favoriteLayout;
        View selectedBackground;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
