/*
 * Stand-in for the maker's cross-promotion list (com.beautymakeup.adapter.ToolAdapter: the home
 * screen's "more apps" row, filled from the maker's server). No promotion service is reached,
 * so the list is empty.
 */
package com.beautymakeup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.Holder> {

    public ToolAdapter(Context context) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
