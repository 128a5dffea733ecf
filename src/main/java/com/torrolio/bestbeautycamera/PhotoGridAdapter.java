package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of image files: one square, center-cropped thumbnail per path, loaded with Glide. Used by
 * the gallery picker for the images of the chosen folder and by FolderFragment for the saved ones.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> paths;

    public PhotoGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Square cells: as tall as the grid's column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(activity).load(paths.get(position)).into(image);
        return image;
    }
}
