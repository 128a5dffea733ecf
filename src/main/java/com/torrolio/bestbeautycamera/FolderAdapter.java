/*
 * Supplies list rows for a folder picker, one per entry in paths, each entry being the path of an
 * image inside that folder. getView shows that image as the thumbnail. It also shows the folder
 * name taken from the path and the count stored at the same index in
 * PhotoPickerFragment.imageCounts. The row whose index equals PhotoPickerFragment.folderPosition
 * gets a black background. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderAdapter extends BaseAdapter {
    ExecutorService executor = Executors.newCachedThreadPool();
    public Activity activity;

    /**
     * Each entry is a file path, and its index must match the index used in
     * PhotoPickerFragment.imageCounts.
     */
    ArrayList<String> paths;
    public LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public FolderAdapter(Activity activity, ArrayList<String> p) {
        this.activity = activity;
        this.paths = p;
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.folder_item, null);

            holder.thumb = (ImageView) vi.findViewById(R.id.img);
            holder.nameText = (TextView) vi.findViewById(R.id.txt);
            holder.sizeText = (TextView) vi.findViewById(R.id.size);
            holder.container = (RelativeLayout) vi.findViewById(R.id.toplayout);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.thumb.getTag();

        Glide.with(activity).load(this.paths.get(position)).into(holder.thumb);

        // Color 0 is fully transparent, which clears any highlight a recycled row still carries.
        holder.container.setBackgroundColor(PhotoPickerFragment.folderPosition == position ? activity.getResources().getColor(R.color.black) : 0);
        // The second-to-last segment is the folder holding the image. "/sdcard/DCIM/Camera/a.jpg"
        // splits into "", "sdcard", "DCIM", "Camera", "a.jpg", which gives "Camera".
        String[] folderNames = this.paths.get(position).split("/");
        holder.nameText.setText(folderNames[folderNames.length - 2]);
        holder.sizeText.setText(""
                + String.valueOf(PhotoPickerFragment.imageCounts.get(position)));

        return vi;
    }

    public class ViewHolder {
        ImageView thumb;
        TextView nameText;
        TextView sizeText;
        RelativeLayout container;
    }

}
