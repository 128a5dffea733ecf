/*
 * Lets the user browse image folders on device storage and returns the chosen image paths to the
 * hosting gallery activity as its result. onCreateView builds the folder list with loadFolders and
 * then loadDcimFolders, where each entry is the path of one image that stands for its folder, and
 * fills the grid through loadImagesInFolder for the first entry; tapping a folder refills the
 * grid. Grid taps either return one image at once or add to the static selectedImages list shown
 * in the horizontal strip, and the next button returns that list once the activity's minimum is
 * met. Static fields carry the selection and view handles between calls and are reset in
 * onDestroy.
 */
package com.torrolio.bestbeautycamera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.horizontallistview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerFragment extends android.support.v4.app.Fragment {

    public static final String dcimPath = Environment.getExternalStorageDirectory()
            .toString() + "/DCIM/";
    public static int folderPosition = 0;
    /**
     * Static, so picks outlive a fragment instance until onDestroy clears them; 20 is only the
     * starting capacity, while the real cap is the activity's maxSelectImages checked in the grid
     * listener.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>(20);
    public static TextView selectPhotoLabel;
    public static PhotoPickerFragment instance;
    /**
     * Parallel to folderPaths: entry i holds how many images the folder of folderPaths entry i had
     * when the view was built.
     */
    public static ArrayList<Integer> imageCounts;
    public static SelectedPhotoAdapter selectedAdapter;
    public static HorizontalListView selectedList;
    /**
     * Written by loadImagesInFolder and read back by it when a path holds no slash.
     */
    static String currentFolder;
    static int selectedPosition;
    /**
     * Each entry is an image file path, not a folder path; its parent directory is the folder it
     * represents.
     */
    public ArrayList<String> folderPaths;
    /**
     * One list reused by loadImagesInFolder, which clears and refills it, so a previously returned
     * reference sees the new contents.
     */
    public ArrayList<String> imagePaths;
    public int defaultLimit = 5;
    PhotoGridAdapter gridAdapter;
    FolderAdapter folderAdapter;
    GridView gridView;
    ListView folderList;
    LinearLayout allLayout;
    LinearLayout bottomLayout;
    int selectionMode = 1;
    Boolean autoRefresh = true;
    int screenWidth, screenHeight;
    ImageView nextButton;
    TextView noImageText;
    int galleryMode = 1;
    View contentDivider;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the static list would carry old picks into the next picker shown.
        if (selectedImages != null && (!selectedImages.isEmpty())) {
            selectedImages.clear();
        }

        if (imagePaths != null && !imagePaths.isEmpty()) {
            imagePaths.clear();
        }
        folderPosition = 0;
        // The static handles let go of this fragment, its views and the strip's adapter.
        instance = null;
        selectPhotoLabel = null;
        selectedList = null;
        selectedAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        ((GalleryActivity) getActivity()).isNetworkConnected();
        final View view = inflater.inflate(R.layout.video_folder, container,
                false);

        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(R.string.choosephoto);

        // Fills screenWidth and screenHeight with the current display size in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        noImageText = (TextView) view.findViewById(R.id.noimage);
        contentDivider = (View) view.findViewById(R.id.view1);

        galleryMode = ((GalleryActivity) getActivity()).clickMode;

        // Static handle to the fragment most recently created, cleared when it is destroyed.
        instance = this;

        folderPaths = new ArrayList<>();

        new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Order matters: loadFolders clears folderPaths before adding, so it must run first, and
        // loadDcimFolders then appends the DCIM subfolders.
        loadFolders();
        loadDcimFolders();
        allLayout = (LinearLayout) view.findViewById(R.id.allview);

        // With no folders only the no-image text is shown; the grid, lists, adapters and listeners
        // are never set up here.
        if (folderPaths.size() == 0) {
            noImageText.setVisibility(View.VISIBLE);
            contentDivider.setVisibility(View.GONE);
        } else {
            // With a limit of one the grid listener returns on the first tap, so the selected
            // strip and next button are hidden.
            if (((GalleryActivity) getActivity()).maxSelectImages == 1) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            noImageText.setVisibility(View.GONE);
            contentDivider.setVisibility(View.VISIBLE);
            imagePaths = new ArrayList<>();
            gridView = (GridView) view.findViewById(R.id.gridView);
            imageCounts = new ArrayList<>(folderPaths.size());

            // Each call clears and refills the same imagePaths list, so its size is read right
            // away; folders with 3 and 7 images give imageCounts [3, 7], and imagePaths ends
            // holding the last folder's images.
            for (int i = 0; i < folderPaths.size(); i++) {
                imagePaths = loadImagesInFolder(i);
                imageCounts.add(imagePaths.size());
            }
            selectPhotoLabel = (TextView) view.findViewById(R.id.selcectphoto);

            selectPhotoLabel.setText("Please select at least "
                    + ((GalleryActivity) getActivity()).exactSelectImages + " Image(0)");


            folderList = (ListView) view.findViewById(R.id.list);
            folderAdapter = new FolderAdapter(getActivity(), folderPaths);
            folderList.setAdapter(folderAdapter);

            // imagePaths was set above, so the grid always starts on folder 0, reloaded because
            // the loop left the last folder in the list.
            if (imagePaths != null) {

                imagePaths = loadImagesInFolder(0);
                gridAdapter = new PhotoGridAdapter(getActivity(), imagePaths);
                gridView.setAdapter(gridAdapter);
                gridView.invalidateViews();
                gridAdapter.notifyDataSetChanged();
            }
            folderList.setOnItemClickListener(new FolderClickListener());
            selectedList = (HorizontalListView) view
                    .findViewById(R.id.hlvCustomList);
            gridView.setOnItemClickListener(new GridItemClickListener());

            nextButton = (ImageView) view.findViewById(R.id.next);

            nextButton.setOnClickListener(new NextClickListener());
        }

        return view;
    }

    // Adds the first image found in each visible DCIM subfolder.
    public ArrayList<String> loadDcimFolders() {

        // Public DCIM directory of external storage.
        File root = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString());
        File flist[] = root.listFiles();
        // listFiles gives null when the path is no directory or cannot be read; the list is then
        // returned unchanged.
        if (flist == null) {
            return folderPaths;
        }
        for (File f : flist) {

            String path = f.toString();
            String[] parts = path.split("/");

            // Skips entries whose last path segment starts with a dot, such as ".thumbnails".
            if (!parts[parts.length - 1].startsWith(".")) {
                System.out.println("Right: " + parts[parts.length - 1]);
                if (f.getName().endsWith(".jpg") && f.getName().endsWith(".png")
                        && f.getName().endsWith(".jpeg")) {
                    System.out.println("Wrong: " + f.toString());
                } else {

                    try {
                        File file = new File(f.getAbsolutePath());
                        File imagesList[] = file.listFiles();
                        if (imagesList != null) {
                            for (File image : imagesList) {

                                // Matching is case-sensitive, so "a.JPG" is not taken; the break
                                // keeps only the first match in listFiles order, which is one
                                // entry per folder.
                                if (image.getName().endsWith(".jpg")
                                        || image.getName().endsWith(".png")
                                        || image.getName().endsWith(".jpeg")) {

                                    folderPaths.add(image.getAbsolutePath());
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return folderPaths;

    }

    // Adds the first image of the storage root, then the first image of each visible top-level folder.
    public ArrayList<String> loadFolders() {
        // The list is rebuilt on each call rather than appended to.
        if (!folderPaths.isEmpty()) {
            folderPaths.clear();
        }

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        File flist[] = file.listFiles();
        if (flist == null) {
            return folderPaths;
        }
        // Adds at most one entry: the first image lying directly in the storage root.
        for (File f : flist) {

            if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")
                    || f.getName().endsWith(".jpeg")) {
                folderPaths.add(f.getAbsolutePath());
                break;
            }

        }

        // Scans each top-level entry; plain files list as null and add nothing.
        for (File f : flist) {

            String path = f.toString();
            String[] parts = path.split("/");

            if (!parts[parts.length - 1].startsWith(".")) {
                System.out.println("Right: " + parts[parts.length - 1]);
                if (f.getName().endsWith(".jpg") && f.getName().endsWith(".png")
                        && f.getName().endsWith(".jpeg")) {
                    System.out.println("Wrong: " + f.toString());
                } else {

                    try {
                        File file2 = new File(f.getAbsolutePath());
                        System.out.println("Happy" + file2);
                        // Only direct children are checked, so images in deeper subfolders do not
                        // make a folder appear.
                        File imagesList[] = file2.listFiles();
                        if (imagesList != null) {
                            for (File image : imagesList) {

                                if (image.getName().endsWith(".jpg")
                                        || image.getName().endsWith(".png")
                                        || image.getName().endsWith(".jpeg")) {

                                    folderPaths.add(image.getAbsolutePath());
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return folderPaths;
    }

    // Lists all images in the folder that contains the given folder entry's image.
    public ArrayList<String> loadImagesInFolder(int cur) {

        if (!imagePaths.isEmpty()) {
            imagePaths.clear();
        }

        // Derives the folder from the entry's image path, e.g. "/sdcard/DCIM/Camera/a.jpg" gives
        // "/sdcard/DCIM/Camera"; a path with no slash leaves currentFolder at its previous value.
        if (folderPaths.get(cur) != null && folderPaths.get(cur).length() > 0) {
            int index = folderPaths.get(cur).lastIndexOf("/");
            if (index != -1) {
                currentFolder = folderPaths.get(cur).substring(0, index);
            }
        }

        File file = new File(currentFolder);

        File imagesList[] = file.listFiles();
        if (imagesList == null) {
            return imagePaths;
        }

        // Unlike the folder loaders this keeps every matching image, not just the first, and does
        // not descend into subfolders.
        for (File image : imagesList) {
            if (image.getName().endsWith(".jpg") || image.getName().endsWith(".png")
                    || image.getName().endsWith(".jpeg")) {
                imagePaths.add(image.getAbsolutePath());
            }
        }
        return imagePaths;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class FolderClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int cur, long arg3) {

            // Both statics record the tapped index; the grid gets a new adapter over the refilled
            // imagePaths.
            selectedPosition = cur;
            imagePaths = loadImagesInFolder(cur);
            gridAdapter = new PhotoGridAdapter(getActivity(), imagePaths);
            gridView.setAdapter(gridAdapter);
            gridView.invalidateViews();
            gridAdapter.notifyDataSetChanged();
            folderList.invalidateViews();
            folderAdapter.notifyDataSetChanged();
            folderPosition = cur;

        }
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            // Single mode: the tapped path is added, a copy of the list and the tapped position go
            // into the result with code -1 (RESULT_OK), and the activity finishes; the copy keeps
            // the result intact when onDestroy clears the static list.
            if (((GalleryActivity) getActivity()).maxSelectImages == 1) {
                selectedImages.add(imagePaths.get(pos));
                Intent intent = new Intent();

                Bundle bundleObject = new Bundle();
                bundleObject.putStringArrayList("selected_images",
                        new ArrayList<String>(selectedImages));
                bundleObject.putInt("position", pos);

                intent.putExtras(bundleObject);
                getActivity().setResult(-1, intent);

                getActivity().supportFinishAfterTransition();
            } else if (selectedImages.size() >= ((GalleryActivity) getActivity()).maxSelectImages) {
                Snackbar.make(folderList, "Max " + ((GalleryActivity) getActivity()).maxSelectImages + " image", Snackbar.LENGTH_SHORT).show();

            } else {
                // The same image can be added twice; the strip's adapter is rebuilt over the
                // shared list on each tap.
                selectedImages.add(imagePaths.get(pos));

                selectedAdapter = new SelectedPhotoAdapter(getActivity(),
                        R.layout.bgrid_item, selectedImages);
                selectedList.setAdapter(selectedAdapter);

                selectedAdapter.notifyDataSetChanged();
                selectedList.invalidate();

                selectionMode = 2;
            }

        }
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Minimum check, e.g. 2 required and 1 picked shows the message and returns nothing.
            if (selectedImages.size() < ((GalleryActivity) getActivity()).exactSelectImages) {
                Snackbar
                        .make(folderList,
                                "Select Min " + ((GalleryActivity) getActivity()).exactSelectImages + " Image!!",
                                Snackbar.LENGTH_SHORT).show();
            } else if (selectedImages.size() > 0 && selectedImages != null) {
                // Only multi mode returns here, always with position 0; with a limit of one this
                // tap does nothing.
                if (((GalleryActivity) getActivity()).maxSelectImages > 1) {
                    Intent intent = new Intent();

                    Bundle bundleObject = new Bundle();
                    bundleObject.putStringArrayList("selected_images",
                            new ArrayList<String>(selectedImages));
                    bundleObject.putInt("position", 0);
                    intent.putExtras(bundleObject);
                    getActivity().setResult(-1, intent);

                    getActivity().supportFinishAfterTransition();
                }
            } else {
                // Reached when nothing is selected and the required minimum is zero or less.
                Snackbar.make(folderList,
                        "Corrupted Images,Select other images!",
                        Snackbar.LENGTH_SHORT).show();

            }

        }
    }

}
