/*
 * Shows PhotoItem thumbnails in a RecyclerView for choosing a collage layout, with the current
 * choice marked by the item's locked flag. Binding a row loads its thumbnail, paints an accent
 * background behind the locked item and writes that item to the fragment's defaultLayout. Tapping
 * a row moves the lock to it, rebinds the rows and passes the item to the BitmapCallback. The
 * constructor keeps the caller's list reference, so lock changes are visible to anyone else
 * holding the same list.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {

    /**
     * The click handler changes the locked flags of these elements in place.
     */
    public ArrayList<PhotoItem> items;
    private Context context;
    private BitmapCallback itemListener;
    private int thumbnailSize;
    private ImageView selectedImageView;
    private BaseCollageFragment fragment;

    public LayoutDefAdapter(Context context, ArrayList<PhotoItem> items, BaseCollageFragment fragment, BitmapCallback itemListener) {
        this.context = context;
        this.items = items;
        this.itemListener = itemListener;
        // Thumbnails are loaded at 85 dp, converted to pixels for this device's density.
        thumbnailSize = DisplayHelper.getInstance().dpToPx(context, 85f);
        this.fragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bindView(holder, position);
    }

    public void bindView(final ViewHolder holder, final int position) {
        // The fragment is updated during rebinding: when the locked row is bound, it sets
        // fragment.defaultLayout and is recorded as selectedImageView. Rows that are off screen
        // are not rebound, so defaultLayout changes only once the locked row gets bound.
        PhotoItem item = items.get(position);
        item.loadInto(holder.imageView, context, thumbnailSize);
        if (item.locked) {
            holder.imageView.setBackgroundResource(R.color.colorAccent);
            selectedImageView = holder.imageView;
            fragment.defaultLayout = item;
        } else {
            // The background must be cleared explicitly, because a recycled holder may still carry
            // the accent color from a previously locked item.
            holder.imageView.setBackgroundResource(0);
        }
        // The click handler reads the item back from the frame's plain tag; the position goes
        // under a separate key so that both can be stored.
        holder.frame.setTag(item);
        holder.frame.setTag(R.string.all, position);
        // A tap marks the tapped template as the only locked one and hands it to the listener.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one keeps at most one item locked.
                // notifyDataSetChanged then rebinds the rows so that the highlight and
                // defaultLayout follow the tap.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).locked = false;
                }
                ((PhotoItem) v.getTag()).locked = true;
                notifyDataSetChanged();
                itemListener.onResult(v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * ButterKnife.bind looks up a class named after the target class plus _ViewBinding, and for
     * the nested ViewHolder that is this static nested class. Keeping this name and nesting is
     * what lets the bind call in the ViewHolder constructor find it.
     */
    public static class ViewHolder_ViewBinding<T extends ViewHolder> implements Unbinder {
        protected T target;

        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;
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

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @SuppressLint("ResourceType")
        @BindView(R.id.imageView)
        ImageView imageView;

        @SuppressLint("ResourceType")
        @BindView(R.id.frame)
        FrameLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Padding is set in code after binding: the frame gets none and the image 5 px on each
            // side, with FIT_CENTER keeping the whole template visible.
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);
        }

    }
}
