/*
 * An ArrayAdapter that shows the picker's selected image paths as thumbnails loaded with Glide,
 * each with a cross button that removes the photo. Binding a row and removing a photo both refresh
 * PhotoPickerFragment.selectPhotoLabel with the count GalleryActivity requires and the current
 * list size. It depends on PhotoPickerFragment's static fields and on the context being a
 * GalleryActivity.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    /**
     * The constructor replaces this initial list with the list it is given, the same one handed to
     * ArrayAdapter.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>(20);
    /**
     * Holds the last position bound by getView, not a value tied to any particular row.
     */
    int position;
    private View.OnClickListener removeListener = new RemovePhotoListener();

    public SelectedPhotoAdapter(Context c, int layoutId, ArrayList<String> imgUrls) {
        super(c, layoutId, imgUrls);
        this.layoutResId = layoutId;
        this.context = c;
        this.photoPaths = imgUrls;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        this.position = i;
        View v = view;
        ThumbnailHolder holder = null;
        // A recycled row reuses its holder, so inflating and wiring the cross button happen only
        // once per row view.
        if(v == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            v = vi.inflate(layoutResId, viewGroup, false);
            holder = new ThumbnailHolder();
            holder.thumbnail = (ImageView) v
                    .findViewById(R.id.image);
            holder.crossButton = (ImageView) v.findViewById(R.id.cross);
            // One listener is shared by all rows; it finds its row from the cross button's parent
            // view.
            holder.crossButton.setOnClickListener(removeListener);
            v.setTag(holder);
        }
        else {
            holder = (ThumbnailHolder)v.getTag();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;

        Glide.with(context).load(photoPaths.get(i)).into(holder.thumbnail);
        // With exactSelectImages 3 and two paths, the label reads "Please select at least 3
        // photos(2)".
        PhotoPickerFragment.selectPhotoLabel.setText("Please select at least "+((GalleryActivity)context).exactSelectImages+" photos("+photoPaths.size()+")");
        return v;
    }

    static class ThumbnailHolder {
        ImageView thumbnail;
        ImageView crossButton;
    }
    class RemovePhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's position comes from selectedList.getPositionForView on the cross button's
            // parent, so the cross must sit directly in the row's root view.
            PhotoPickerFragment.selectedImages.remove(PhotoPickerFragment.selectedList.getPositionForView((View) v.getParent()));
            // An empty strip binds no row, so the count is refreshed here as well.
            PhotoPickerFragment.selectPhotoLabel.setText("Please select at least "+((GalleryActivity)context).exactSelectImages+" photos("+photoPaths.size()+")");
            // Notifying the adapter and invalidating the list redraw the strip without the removed
            // photo.
            PhotoPickerFragment.selectedAdapter.notifyDataSetChanged();
            PhotoPickerFragment.selectedList.invalidate();
        }
    }
}
