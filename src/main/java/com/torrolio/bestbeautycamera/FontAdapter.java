/*
 * Keeps one selected position, starting at the first font, and paints that item black on white
 * while the others stay white on transparent. A click is resolved from the holder's current
 * adapter position. The old and the new item are then rebound to move the highlight, and only
 * after that is the listener told.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The font strip: one sample per typeface, drawn in that typeface. A tap selects the font and
 * tells the listener its position.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final Context context;
    private final List<Typeface> fonts;
    /**
     * Index into fonts of the highlighted sample; it is not checked against the list size.
     */
    private int selectedPosition = 0;
    private OnFontClickListener listener;

    public FontAdapter(Context context, List<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public void setOnFontClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        // Fixed 64 dp wide at the full strip height: at density 2.625 that is 168 px.
        textView.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        // Every sample shows the same text, so only the typeface tells them apart.
        textView.setText("Abc");
        return new FontHolder(textView);
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        holder.textView.setTypeface(fonts.get(position));
        holder.textView.setTextColor(selectedPosition == position ? Color.BLACK : Color.WHITE);
        holder.textView.setBackgroundColor(selectedPosition == position ? Color.WHITE : Color.TRANSPARENT);
        // A new listener is set on each bind, and the click reads the position from the holder
        // instead of capturing the bound one, which can be stale after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the item is being removed or a layout is pending, so the tap
                // is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int lastPosition = selectedPosition;
                selectedPosition = position;
                // Both rebinds are needed: the old item loses the highlight and the new one gains
                // it. With 0 selected, tapping 3 rebinds items 0 and 3; tapping the item already
                // selected rebinds it twice and still calls the listener.
                notifyItemChanged(lastPosition);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onFontSelected(FontAdapter.this, position);
                }
            }
        });
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FontHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public interface OnFontClickListener {
        void onFontSelected(FontAdapter adapter, int position);
    }
}
