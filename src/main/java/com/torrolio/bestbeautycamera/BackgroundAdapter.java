/*
 * Supplies a horizontal picker of 36 background images to a RecyclerView, showing either the small
 * or the full-size drawable of each entry depending on the flag given at construction. The
 * platform calls getItemCount, onCreateViewHolder and onBindViewHolder, which hand off to
 * inflateViewHolder and bindImage. Each bound row stores its drawable resource id as the tag of
 * its frame, and a tap passes that id to the BitmapCallback. ViewHolder fields are filled by
 * ButterKnife through the nested ViewHolder_ViewBinding class.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BackgroundAdapter extends RecyclerView.Adapter
{
    /**
     * Full-size backgrounds, index-aligned with thumbnailIds, so entry i of both arrays is the
     * same background.
     */
    private int[] imageIds = {
            R.mipmap.bg1,
            R.mipmap.bg2,
            R.mipmap.bg3,
            R.mipmap.bg4,
            R.mipmap.bg5,
            R.mipmap.bg6,
            R.mipmap.bg7,
            R.mipmap.bg8,
            R.mipmap.bg9,
            R.mipmap.bg10,
            R.mipmap.bg11,
            R.mipmap.bg12,
            R.mipmap.bg13,
            R.mipmap.bg14,
            R.mipmap.bg15,
            R.mipmap.bg16,
            R.mipmap.bg17,
            R.mipmap.bg18,
            R.mipmap.bg19,
            R.mipmap.bg20,
            R.mipmap.bg21,
            R.mipmap.bg22,
            R.mipmap.bg23,
            R.mipmap.bg24,
            R.mipmap.bg25,
            R.mipmap.bg26,
            R.mipmap.bg27,
            R.mipmap.bg28,
            R.mipmap.bg29,
            R.mipmap.bg30,
            R.mipmap.bg31,
            R.mipmap.bg32,
            R.mipmap.bg33,
            R.mipmap.bg34,
            R.mipmap.bg35,
            R.mipmap.bg36
    };

    /**
     * Small previews; same order and length (36) as imageIds.
     */
    private int[] thumbnailIds = {
            R.mipmap.bg1s,
            R.mipmap.bg2s,
            R.mipmap.bg3s,
            R.mipmap.bg4s,
            R.mipmap.bg5s,
            R.mipmap.bg6s,
            R.mipmap.bg7s,
            R.mipmap.bg8s,
            R.mipmap.bg9s,
            R.mipmap.bg10s,
            R.mipmap.bg11s,
            R.mipmap.bg12s,
            R.mipmap.bg13s,
            R.mipmap.bg14s,
            R.mipmap.bg15s,
            R.mipmap.bg16s,
            R.mipmap.bg17s,
            R.mipmap.bg18s,
            R.mipmap.bg19s,
            R.mipmap.bg20s,
            R.mipmap.bg21s,
            R.mipmap.bg22s,
            R.mipmap.bg23s,
            R.mipmap.bg24s,
            R.mipmap.bg25s,
            R.mipmap.bg26s,
            R.mipmap.bg27s,
            R.mipmap.bg28s,
            R.mipmap.bg29s,
            R.mipmap.bg30s,
            R.mipmap.bg31s,
            R.mipmap.bg32s,
            R.mipmap.bg33s,
            R.mipmap.bg34s,
            R.mipmap.bg35s,
            R.mipmap.bg36s
    };

    private Context context;
    private BitmapCallback listener;
    /**
     * Fixed for the adapter's lifetime; chooses which array bindImage reads from.
     */
    private boolean useThumbnails;

    public BackgroundAdapter(Context c, boolean thumbnails, BitmapCallback cb)
    {
        context = c;
        listener = cb;
        useThumbnails = thumbnails;
    }

    @Override
    public int getItemCount() {
        // Both arrays hold 36 ids, so the count is 36 in either mode and any bound position 0..35
        // is valid for either array.
        if(useThumbnails)
            return imageIds.length;
        return thumbnailIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ViewHolder)holder, position);
    }

    /**
     * Called for new and recycled holders alike, so the tag and click listener are overwritten on
     * every bind and always match the current position.
     */
    public void bindImage(final ViewHolder vh, final int position)
    {
        int resourceId = 0;

        if(useThumbnails)
            resourceId = thumbnailIds[position];
        else resourceId = imageIds[position];

        vh.imageView.setImageResource(resourceId);

        // The int is boxed to an Integer tag; the click handler reads it back from the clicked
        // view rather than capturing position, so onResult receives that Integer resource id.
        vh.frame.setTag(resourceId);
        vh.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(v.getTag());
            }
        });
    }



    /**
     * Inflates row_image without attaching it, since RecyclerView attaches rows itself; the
     * ViewHolder constructor then binds imageView and frame.
     */
    public BackgroundAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        BackgroundAdapter.ViewHolder vh = new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
        return vh;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;


        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife looks up a binding class named after this holder's class plus
            // _ViewBinding, which is the nested class below.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Looks up both child views in the row and assigns them to the holder; unbind clears them
     * again.
     */
    public static class ViewHolder_ViewBinding<T extends BackgroundAdapter.ViewHolder> implements Unbinder
    {
        protected T target;

        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;
            // Fails with the given field description if the layout lacks the id or it has another
            // type.
            target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
            target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            T t = this.target;

            t.imageView = null;
            t.frame = null;
        }
    }
}
