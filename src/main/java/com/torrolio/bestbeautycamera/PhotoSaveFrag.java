/*
 * Builds a sticker grid in code rather than from a layout. The grid has four columns, and
 * StickerAdapter gives each entry of stickerIds one ImageView, in array order.
 * StickerClickListener turns a tap into an activity result that holds the tapped position and then
 * closes the host activity. Because the adapter maps position to array index one to one, the
 * returned position is the sticker's index in stickerIds.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Sticker picker (started for result by the editors): a grid of the 40 stickers; a tap ends the
 * screen with RESULT_OK and the sticker's index under "position", which the editor's addSticker
 * takes.
 */
public class PhotoSaveFrag extends Fragment {
    /** Same order as the editors' sticker arrays, so a position means the same sticker there. */
    public static final int[] stickerIds = {
            R.drawable.big1, R.drawable.big2, R.drawable.big3, R.drawable.big4, R.drawable.big5,
            R.drawable.big6, R.drawable.big7, R.drawable.big8, R.drawable.big9, R.drawable.big10,
            R.drawable.big11, R.drawable.big12, R.drawable.big13, R.drawable.big14, R.drawable.big15,
            R.drawable.big16, R.drawable.big17, R.drawable.big18, R.drawable.big19, R.drawable.big20,
            R.drawable.big21, R.drawable.big22, R.drawable.big23, R.drawable.big24, R.drawable.big25,
            R.drawable.big26, R.drawable.big27, R.drawable.big28, R.drawable.big29, R.drawable.big30,
            R.drawable.big31, R.drawable.big32, R.drawable.big33, R.drawable.big34, R.drawable.big35,
            R.drawable.big36, R.drawable.big37, R.drawable.big38, R.drawable.big39, R.drawable.big40
    };

    /** Arguments for SubActivity: the caller's current action name (may be null). */
    public static Bundle createArguments(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        // Four columns here match the quarter-width row height set in getView.
        gridView.setNumColumns(4);
        gridView.setAdapter(new StickerAdapter());
        gridView.setOnItemClickListener(new StickerClickListener());
        return gridView;
    }

    class StickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the drawable id, while getItemId returns the position, which is what the
            // result carries.
            return stickerIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            // A recycled view already has its scale type and layout params, so only the image
            // resource is replaced.
            if (image == null) {
                image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Rows are a quarter of the screen width tall, so cells come out close to square.
                // Example: on a 1080 px wide screen, rows are 270 px.
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                // The params must be the AbsListView type because the parent is a GridView.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            image.setImageResource(stickerIds[position]);
            return image;
        }
    }

    class StickerClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // The result is set before finishing so that it is delivered to the caller.
            getActivity().setResult(Activity.RESULT_OK, intent);
            // This finishes the host activity, running its exit transition where the platform
            // supports one.
            getActivity().supportFinishAfterTransition();
        }
    }
}
