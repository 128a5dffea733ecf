/*
 * Displays a list of icon resources in which one item is selected and drawn with a white
 * background. The selection starts at index 0. Clicking another item moves the selection,
 * refreshes the old row through notifyItemChanged, paints the clicked row at once and reports the
 * new index to the listener set with setOnItemClickListener.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    List<Integer> iconIds;
    /**
     * Index of the highlighted item; it is not checked against the list size.
     */
    int selectedPosition = 0;
    OnItemClickListener listener;
    Context context;

    public ItemAdapter(Context context, List<Integer> iconIds) {
        this.context = context;
        this.iconIds = iconIds;
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(final ItemHolder holder, final int position) {
        holder.icon.setImageResource(iconIds.get(position));
        // Background 0 removes the white fill, so recycled holders for unselected positions are
        // cleared on each bind.
        holder.background.setBackgroundResource(selectedPosition == position ? R.color.white : 0);
        
        // The click listener captures the position of this bind, and a later bind of the same
        // holder replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the item that is already selected does nothing and does not notify the
                // listener.
                if (selectedPosition != position) {
                    int lastPosition = selectedPosition;
                    selectedPosition = position;
                    // Rebinding the old position makes bindItem clear its white background.
                    notifyItemChanged(lastPosition);
                    holder.background.setBackgroundResource(R.color.white);
                    if (listener != null) {
                        listener.onItemClick(ItemAdapter.this, position);
                    }
                }
            }
        });
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.items, parent, false);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        View itemView;
        RelativeLayout background;
        ImageView icon;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            background = (RelativeLayout) itemView.findViewById(R.id.back);
            icon = (ImageView) itemView.findViewById(R.id.item_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemAdapter adapter, int position);
    }
}
