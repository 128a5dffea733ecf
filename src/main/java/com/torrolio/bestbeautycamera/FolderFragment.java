/*
 * Builds the grid each time the view is created. loadSavedImages refills the path list from disk,
 * and the adapter and the click handler both use that same list, so a grid position is also an
 * index into imagePaths.
 */
package com.torrolio.bestbeautycamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The home screen's "folder": a grid of the images the app saved in its save directory, newest
 * name first; a tap opens the image in ShareImage.
 */
public class FolderFragment extends Fragment {
    /**
     * Absolute paths in display order, used by both the adapter and the click listener.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    PhotoGridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the adapter is built so the grid starts with the files now on disk.
        loadSavedImages();
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridAdapter = new PhotoGridAdapter(getActivity(), imagePaths);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new SavedImageClickListener());
        return gridView;
    }

    /**
     * Saved names carry the save time (img_yyyyMMdd_HHmmss_SSS.jpg), so reverse name order is
     * newest first.
     */
    public ArrayList<String> loadSavedImages() {
        // Clearing first keeps repeated calls from listing a file twice.
        imagePaths.clear();
        // listFiles returns null when the folder cannot be read, which leaves the list empty.
        File[] files = new File(AppSettings.getInstance().getSaveDirectory(getActivity())).listFiles();
        if (files != null) {
            for (File image : files) {
                // Matching is case-sensitive, so a name ending in .JPG is skipped.
                if (image.getName().endsWith(".jpg") || image.getName().endsWith(".png")
                        || image.getName().endsWith(".jpeg")) {
                    imagePaths.add(image.getAbsolutePath());
                }
            }
        }
        // All paths share the save folder prefix, so comparing full paths comes down to comparing
        // file names.
        Collections.sort(imagePaths, Collections.<String>reverseOrder());
        return imagePaths;
    }

    class SavedImageClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // ShareImage gets the path under the key "path", and it is opened through the host,
            // which must be a HostActivity or the cast fails.
            bundle.putString("path", imagePaths.get(position));
            ((HostActivity) getActivity()).startSubActivity(ShareImage.class.getName(), bundle);
        }
    }
}
