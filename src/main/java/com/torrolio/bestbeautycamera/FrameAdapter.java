/*
 * Binds a list of drawable ids to fixed-size square thumbnails and keeps no selection of its own.
 * A click passes the tapped holder and its current adapter position to the listener.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The frame strip: one thumbnail per frame. A tap tells the listener the frame's position, which
 * picks the full-size frame to lay over the photo.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private final Context context;
    /**
     * Drawable resource ids, one per item, in strip order.
     */
    private final List<Integer> thumbnails;
    private OnFrameClickListener listener;

    public FrameAdapter(Context context, List<Integer> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    public void setOnFrameClickListener(OnFrameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(context);
        // A 70 dp square with a 4 dp margin on each side, so each item takes 78 dp along the
        // strip; at density 2 that is 140 px plus 8 px on each side.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (70 * density), (int) (70 * density));
        params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        imageView.setLayoutParams(params);
        // CENTER_CROP fills the square and trims whatever overflows the thumbnail's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        holder.thumbnail.setImageResource(thumbnails.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at click time, since the bound position can be stale after
                // changes; taps during a pending layout, or with no listener set, are dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onFrameSelected(holder, position);
                }
            }
        });
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        FrameHolder(ImageView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
        }
    }

    public interface OnFrameClickListener {
        void onFrameSelected(FrameHolder holder, int position);
    }
}
