/*
 * Home screen fragment whose buttons start the app's features. Edit, beauty and collage pick
 * images through GalleryActivity, the camera button opens CameraActivity, and other buttons open a
 * folder view, the rating page or a privacy policy address. Each feature first checks permissions
 * through PermissionHelper; when one is missing, a request is sent and the flow stops.
 * onRequestPermissionsResult later replays the flow using the static pickMode and the stored
 * selectionMode. Gallery results with request code 2 are routed by selectionMode to the edit,
 * collage or beauty screen on HostActivity.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.ConnectionHelper;
import com.beautymakeup.adapter.ToolAdapter;
import com.beautymakeup.utils.NetworkUtils;

import java.util.ArrayList;

public class MainFragment extends Fragment
        implements View.OnClickListener {
    View rootView;

   /**
    * Toggles visibility every 500 ms while online and reschedules itself, so the loop runs as long
    * as the device stays online and this fragment keeps its view; offline it hides the view once
    * and stops.
    */
   private void blinkView(final ImageView v) {
        // The Handler is tied to the calling thread's looper, so the posted toggle runs on that
        // thread while each 500 ms sleep happens on a new background thread.
        final Handler handler = new Handler();
        boolean online = NetworkUtils.isOnline(getContext());
        if (online) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            v.setVisibility(v.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                            // getView is null once the fragment's view is destroyed, which ends
                            // the loop.
                            if (getView() != null) {
                                blinkView(v);
                            }
                        }

                    });
                }
            });
            thread.start();
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }
     private RecyclerView toolList;
    private ToolAdapter toolAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Restores the mode chosen before recreation, so a gallery result that arrives afterwards
        // can still be routed.
        if (savedInstanceState != null)
            selectionMode = savedInstanceState.getString("selectionMode");
        rootView = inflater.inflate(R.layout.mainpagefragment, container, false);
        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((HostActivity) getActivity()).updateDoneVisible(false);
        ((HostActivity) getActivity()).setSettingsVisible(false);
        ((HostActivity) getActivity()).getSupportActionBar().hide();
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // Each feature tile sends its clicks to onClick, which switches on the view id.
        RelativeLayout lout_main_editingphoto = (RelativeLayout) rootView.findViewById(R.id.editlayout);
        lout_main_editingphoto.setOnClickListener(this);
        RelativeLayout lout_main_camera = (RelativeLayout) rootView.findViewById(R.id.cameralayout);
        lout_main_camera.setOnClickListener(this);
        RelativeLayout lout_main_beauty = (RelativeLayout) rootView.findViewById(R.id.beautify);
        lout_main_beauty.setOnClickListener(this);
        RelativeLayout lout_main_collage = (RelativeLayout) rootView.findViewById(R.id.collagelayout);
        lout_main_collage.setOnClickListener(this);
        RelativeLayout lout_main_gallery = (RelativeLayout) rootView.findViewById(R.id.folderlayout);
        lout_main_gallery.setOnClickListener(this);
        RelativeLayout lout_main_rateus = (RelativeLayout) rootView.findViewById(R.id.rate);
        lout_main_rateus.setOnClickListener(this);


        toolList = (RecyclerView) rootView.findViewById(R.id.recycle_tab1);
        toolAdapter = new ToolAdapter(getContext());
        toolList.setAdapter(toolAdapter);
        toolList.setItemAnimator(new DefaultItemAnimator());
        // The privacy policy address is read from AppDataLoaded.preferences under
        // "privacy_policy". It opens in a viewing app only when ConnectionHelper reports a
        // connection.
        rootView.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionHelper.isInternetAvailable(getContext())) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppDataLoaded.preferences.getString("privacy_policy", "")));
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Internet Not Available...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView moreapp = (ImageView) rootView.findViewById(R.id.anim_img);
        // Starts the blink loop on the more-apps image; offline, the image is hidden once.
        blinkView(moreapp);
        TextView allapp = (TextView) rootView.findViewById(R.id.allapp);
        // The label is only ever made visible here; offline it keeps the visibility set in the
        // layout.
        if (NetworkUtils.isOnline(getContext())) {
            allapp.setVisibility(View.VISIBLE);
        }


        return rootView;
    }


    private Intent pendingIntent;

    /**
     * Static, so its value is shared by all instances and outlives recreation of this fragment.
     * Values set here are 0 for handleMode flows and 2 for the camera. After a permission grant, 1
     * leads to the multi gallery and any value other than 0, 1 or 2 leads to the single gallery.
     */
    static int pickMode;
    /**
     * Last mode passed to handleMode, such as "EDIT", "COLLAGE" or "ACT_BEAUTY".
     */
    private String selectionMode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes from openSingleGallery. The extra "selected_images" holds the chosen
        // paths, and only the first one is read.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = null;
                if (pickMode == 12) {
                    bundle = new Bundle();
                    bundle.putString("path", data.getStringArrayListExtra("selected_images").get(0));
                } else if (pickMode == 9) {
                    bundle = new Bundle();
                    bundle.putString("path", data.getStringArrayListExtra("selected_images").get(0));
                } else if (pickMode == 10) {
                    ArrayList<String> paths = data.getStringArrayListExtra("selected_images");
                    bundle = new Bundle();
                    bundle.putBoolean("isFromWelcome", true);
                    HostActivity.sharedPhoto = new EditSession();
                    DisplayMetrics metric = DisplayHelper.getInstance().getDisplayMetrics(getActivity());
                    HostActivity.sharedPhoto.maxWidth = metric.widthPixels;
                    HostActivity.sharedPhoto.maxHeight = metric.widthPixels;

                    HostActivity.sharedPhoto.setFileAndImageView(paths.get(0), null);
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (pickMode == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("", data.getStringArrayListExtra("selected_images"));

                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Request 2 comes from handleMode for EDIT, COLLAGE and ACT_BEAUTY. The whole
                // extras bundle, including the path list, is passed to the next screen.
                if (requestCode == 2) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
                        ArrayList<String> paths = data.getExtras().getStringArrayList("selected_images");
                        if (paths != null && paths.size() > 0) {
                            Bundle bundle = data.getExtras();
                            // selectionMode is set by handleMode and kept in the saved state, so
                            // it is still set after recreation.
                            if (selectionMode.equals("EDIT")) {
                                ((HostActivity) getActivity()).startSubActivity(EditFragment.class.getName(), bundle);
                            } else if (selectionMode.equals("COLLAGE")) {
                                ((HostActivity) getActivity()).startSubActivity(CollageTabFragment.class.getName(), bundle);
                            } else if (selectionMode.equals("ACT_BEAUTY")) {
                                ((HostActivity) getActivity()).startSubActivity(Beauty.class.getName(), bundle);
                            }

                        }
                    }

                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads back.
        outState.putString("selectionMode", selectionMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionHelper.MY_PERMISSIONS_REQUEST_STORAGE:
            case PermissionHelper.MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant replays the action that asked for it: pickMode 0 reruns handleMode
                    // with the stored mode, 2 reopens the camera, 1 the multi gallery, and any
                    // other value the single gallery.
                    if (pickMode == 0) {
                        handleMode(selectionMode);
                    } else if (pickMode == 2) {
                        openCamera();
                    } else if (pickMode == 1) {
                        openMultiGallery();
                    } else {
                        openSingleGallery();
                    }
                } else {
                    // collagelayout serves only as the anchor view for the snackbar.
                    Snackbar.make(rootView.findViewById(R.id.collagelayout), "Please give permission to accesss.", Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    

    /**
     * Opens GalleryActivity in multi-select mode with exact_select_images 1 and max_select_images
     * 9, passing pickMode as "click". The result arrives with request 100.
     */
    void openMultiGallery() {
        if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            intent.putExtra("is_multi_select", true);
            intent.putExtra("exact_select_images", 1);
            intent.putExtra("max_select_images", 9);
            intent.putExtra("click", pickMode);
            startActivityForResult(intent, 100);
        }
    }

    void openCamera() {
        // Storage is checked before the camera, so if both are missing the storage request goes
        // first. After it is granted, pickMode 2 reruns openCamera, which then asks for the
        // camera.
        if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
            if (PermissionHelper.getInstance().checkCameraPermission(getActivity())) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                startActivity(intent);
            }
        }
    }

    public void handleMode(String mode) {
        // Setting pickMode to 0 and storing the mode before any check lets a later permission
        // grant rerun this method with the same mode.
        pickMode = 0;
        
        selectionMode = mode;
        // CAMERA only runs the permission checks: camera first, then storage if the camera is
        // already granted.
        if (mode.equals("CAMERA")) {
            if (PermissionHelper.getInstance().checkCameraPermission(getActivity())) {
                PermissionHelper.getInstance().checkStoragePermission(getActivity());
            }
        } else if (mode.equals("GALLERY")) {
            if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
                Intent i = new Intent(getActivity(), GalleryActivity.class);
                // GALLERY starts GalleryActivity without waiting for a result.
                startActivity(i);
            }
        } else if (mode.equals("COLLAGE")) {
            if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
                // COLLAGE allows up to 9 images, and the result returns with request 2.
                pendingIntent = new Intent(getActivity(), GalleryActivity.class);
                pendingIntent.putExtra("is_multi_select", true);
                pendingIntent.putExtra("max_select_images", 9);
                startActivityForResult(pendingIntent, 2);
            }

        } else if (mode.equals("FOLDER")) {
            if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
                ((HostActivity) getActivity()).startSubActivity(FolderFragment.class.getName(), null);
            }
        } else if (mode.equals("ACT_BEAUTY")) {
            // ACT_BEAUTY and EDIT both ask for one image with request 2. onActivityResult tells
            // them apart by selectionMode.
            if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
                pendingIntent = new Intent(getActivity(), GalleryActivity.class);
                pendingIntent.putExtra("is_multi_select", true);
                pendingIntent.putExtra("exact_select_images", 1);
                pendingIntent.putExtra("max_select_images", 1);
                startActivityForResult(pendingIntent, 2);
            }
        } else if (mode.equals("EDIT")) {
            if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
                pendingIntent = new Intent(getActivity(), GalleryActivity.class);
                pendingIntent.putExtra("is_multi_select", true);
                pendingIntent.putExtra("max_select_images", 1);
                pendingIntent.putExtra("exact_select_images", 1);
                startActivityForResult(pendingIntent, 2);
            }

        }
    }

    /**
     * Opens GalleryActivity for a single image, passing pickMode as "click". The result arrives
     * with request 200.
     */
    void openSingleGallery() {
        if (PermissionHelper.getInstance().checkStoragePermission(getActivity())) {
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            intent.putExtra("is_multi_select", true);
            intent.putExtra("exact_select_images", 1);
            intent.putExtra("max_select_images", 1);
            intent.putExtra("click", pickMode);
            startActivityForResult(intent, 200);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editlayout:
                handleMode("EDIT");
                break;
            case R.id.cameralayout:
                // Set before openCamera so a permission grant reopens the camera.
                pickMode = 2;
                openCamera();
                break;
            case R.id.beautify:
                handleMode("ACT_BEAUTY");
                break;
            case R.id.collagelayout:
                handleMode("COLLAGE");
                break;
            case R.id.folderlayout:
                handleMode("FOLDER");
                break;
            case R.id.rate:
                // The rating page opens only when NetworkUtils reports a connection; otherwise a
                // toast is shown.
                if (NetworkUtils.isOnline(getContext())) {
                    DisplayHelper.getInstance().rateApp(getActivity());
                } else {
                    Toast.makeText(getContext(), "Internet Not Connected..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
