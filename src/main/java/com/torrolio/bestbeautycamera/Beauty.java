/*
 * Shows one picked photo sized to the screen and lets the user reshape height, waist, hips or
 * chest, or pass the photo to beauty and filter screens. A bottom-bar tab sets selectedTab and
 * shows that tab's markers. Pressing start converts marker positions to bitmap coordinates, and
 * releasing the slider runs a background loader that builds editedBitmap from originalBitmap.
 * applyOrShare either commits editedBitmap as the new originalBitmap or saves originalBitmap and
 * opens the share screen. The current step is read from which views are visible: bottom bar for
 * the main menu, btnStart for marker placement, slider for the preview; handleBack walks back
 * through them.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beautymakeup.ads.BannerFragment;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;

public class Beauty extends Fragment {
    private String imagePath;

    @SuppressLint("ResourceType")
    @BindView(R.id.bottomBar)

    BottomBar bottomBar;

    @SuppressLint("ResourceType")
    @BindView(R.id.ovalView1)

    OvalView breastView1;

    @SuppressLint("ResourceType")
    @BindView(R.id.ovalView2)

    OvalView breastView2;

    @SuppressLint("ResourceType")
    @BindView(R.id.btnStart)

    Button btnStart;

    private DisplayHelper displayHelper;

    @SuppressLint("ResourceType")
    @BindView(R.id.frameLayout)

    FrameLayout frameLayout;

    /**
     * Latest loader result, shown as the preview; it can be the same object as originalBitmap,
     * which is why the recycling code checks for that.
     */
    private Bitmap editedBitmap;

    /**
     * Set by applyOrShare when it opens the share screen while a tab other than 0 is selected; one
     * tab-select callback is then swallowed.
     */
    private boolean ignoreNextTabSelect;

    /**
     * Raised in onViewCreated just before the tab listeners are attached, and cleared by the first
     * select callback, which is then ignored.
     */
    private boolean ignoreTabSelect;

    /**
     * Working photo, loaded with 1500 by 1500 bounds in onViewCreated; every effect starts from
     * it, and applyOrShare replaces it with a mutable copy of the accepted edit.
     */
    private Bitmap originalBitmap;

    private BitmapUtils imageLoader;

    @SuppressLint("ResourceType")
    @BindView(R.id.imageView)

    ImageView imageView;

    @SuppressLint("ResourceType")
    @BindView(R.id.imgCompare)

    View imgCompare;

    @SuppressLint("ResourceType")
    @BindView(R.id.progressBar)

    ProgressBar progressBar;

    @SuppressLint("ResourceType")
    @BindView(R.id.seekBar)

    SeekBar seekBar;

    @SuppressLint("ResourceType")
    @BindView(R.id.viewAnkle)

    View viewAnkle;

    @SuppressLint("ResourceType")
    @BindView(R.id.viewHip)

    View viewHip;

    @SuppressLint("ResourceType")
    @BindView(R.id.waistView)

    WaistView waistView;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();

    /**
     * Slider maximum for the height tab; onViewCreated raises it to a fifteenth of the bitmap
     * height when that is larger, so a 1500-pixel-high bitmap gets 100 and one step is one bitmap
     * pixel.
     */
    private int maxProgress = 20;
    /**
     * topBound and bottomBound are set by onClick for tab 0 in bitmap pixels: topBound from the
     * top edge, bottomBound from the bottom edge.
     */
    float bottomBound;
    float topBound;
    float viewHeight;
    float viewLeft;
    float viewWidth;
    private EditSession processedImage;
    /**
     * Bitmap pixels per frame-layout pixel, recomputed on each start press for tabs 1 to 3.
     */
    private float scaleRatio;
    /**
     * 0 height, 1 waist, 2 hip, 3 breast, 4 beauty screen, 5 filter screen; assigned only in
     * onTabSelected.
     */
    private int selectedTab;

    /**
     * Press-and-hold comparison: while the finger is down the unedited photo is shown, and on
     * release the edited one returns.
     */
    class CompareTouchListener implements View.OnTouchListener {
        CompareTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; a missing or recycled bitmap is skipped
            // instead of being drawn.
            if (event.getAction() == 0) {
                if (Beauty.this.originalBitmap == null || Beauty.this.originalBitmap.isRecycled()) {
                    return true;
                }
                Beauty.this.imageView.setImageBitmap(Beauty.this.originalBitmap);
            } else if (event.getAction() == 1) {
                if (Beauty.this.editedBitmap == null || Beauty.this.editedBitmap.isRecycled()) {
                    return true;
                }
                Beauty.this.imageView.setImageBitmap(Beauty.this.editedBitmap);
            }
            // Returning true for every event, DOWN included, keeps the later UP event coming to
            // this listener.
            return true;
        }
    }

    /**
     * The effect runs once per drag, on release, rather than on every progress change, so each
     * gesture starts only one loader.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        SeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only tabs 0 to 3 have an effect on this screen; tabs 4 and 5 hand the photo to other
            // screens.
            if (Beauty.this.selectedTab == 0 || Beauty.this.selectedTab == 1 || Beauty.this.selectedTab == 2 || Beauty.this.selectedTab == 3) {
                Beauty.this.runEffect(seekBar.getProgress());
            }
        }
    }

    /**
     * Reselecting the current tab does not fire the select listener, so this reopens the tool
     * directly, without checking the ignore flags.
     */
    class TabReselectListener implements com.roughike.bottombar.OnTabReselectListener {
        TabReselectListener() {
        }

        @Override
        public void onTabReselected(int tabId) {
            Beauty.this.onTabSelected(tabId);
        }
    }

    class TabSelectListener implements com.roughike.bottombar.OnTabSelectListener {
        TabSelectListener() {
        }

        @Override
        public void onTabSelected(int tabId) {
            // Skip the callback that follows the initial setup or opening the share screen
            if (Beauty.this.ignoreTabSelect) {
                Beauty.this.ignoreTabSelect = false;
            } else if (Beauty.this.ignoreNextTabSelect) {
                Beauty.this.ignoreNextTabSelect = false;
            } else {
                Beauty.this.onTabSelected(tabId);
            }
        }
    }

    /**
     * Gives the frame and the image view the same fitted size, so the frame's height equals the
     * displayed image height; onClick relies on this when it scales marker positions by bitmap
     * height over frame height. It must run after originalBitmap is set, because computeImageSize
     * reads it.
     */
    private void resizeImageViews() {
        Point imageSize = computeImageSize(getActivity());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.frameLayout.getLayoutParams();
        params.width = imageSize.x;
        params.height = imageSize.y;
        this.frameLayout.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
        params.width = imageSize.x;
        params.height = imageSize.y;
        this.imageView.setLayoutParams(params);
    }

    /**
     * Main menu: shows the bottom bar and the done button, and hides every marker, btnStart, the
     * slider and the compare view.
     */
    @SuppressLint({"WrongConstant"})
    private void showMainMenu() {
        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((HostActivity) getActivity()).setDoneVisible(true);
        setActionBarTitle(getString((int) R.string.app_name));
        this.bottomBar.setVisibility(0);
        this.btnStart.setVisibility(8);
        this.viewHip.setVisibility(8);
        this.viewAnkle.setVisibility(8);
        this.seekBar.setVisibility(8);
        this.waistView.setVisibility(8);
        this.breastView1.setVisibility(8);
        this.breastView2.setVisibility(8);
        this.imgCompare.setVisibility(8);
    }

    /**
     * Marker-placement step for selectedTab: resets the preview to originalBitmap and shows
     * btnStart with only that tab's markers; tabs 1 and 2 share waistView, each with its own
     * drawable.
     */
    @SuppressLint({"WrongConstant"})
    private void showEditTools() {
        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((HostActivity) getActivity()).setDoneVisible(false);
        this.bottomBar.setVisibility(8);
        this.imageView.setImageBitmap(this.originalBitmap);
        // The old preview is recycled unless it is the original itself; the field keeps pointing
        // at it, and the other readers check isRecycled before using it.
        if (!(this.editedBitmap == null || this.editedBitmap.isRecycled() || this.editedBitmap == this.originalBitmap)) {
            this.editedBitmap.recycle();
        }
        // The slider restarts at 0, which for the height tab maps to a shift of 0 pixels.
        this.seekBar.setProgress(0);
        this.btnStart.setVisibility(0);
        if (this.selectedTab == 0) {
            setActionBarTitle(getString(R.string.height));
            this.viewHip.setVisibility(0);
            this.viewAnkle.setVisibility(0);
            this.waistView.setVisibility(8);
            this.breastView1.setVisibility(8);
            this.breastView2.setVisibility(8);
        } else if (this.selectedTab == 1) {
            setActionBarTitle(getString(R.string.waist));
            this.viewHip.setVisibility(8);
            this.viewAnkle.setVisibility(8);
            this.waistView.setVisibility(0);
            this.waistView.setImageResource(R.drawable.waist);
            this.breastView1.setVisibility(8);
            this.breastView2.setVisibility(8);
        } else if (this.selectedTab == 2) {
            setActionBarTitle(getString(R.string.hip));
            this.viewHip.setVisibility(8);
            this.viewAnkle.setVisibility(8);
            this.waistView.setVisibility(0);
            this.waistView.setImageResource(R.drawable.hip);
            this.breastView1.setVisibility(8);
            this.breastView2.setVisibility(8);
        } else if (this.selectedTab == 3) {
            setActionBarTitle(getString(R.string.breast));
            this.viewHip.setVisibility(8);
            this.viewAnkle.setVisibility(8);
            this.waistView.setVisibility(8);
            this.breastView1.setVisibility(0);
            this.breastView2.setVisibility(0);
        }
        this.seekBar.setVisibility(8);
        this.imgCompare.setVisibility(8);
    }

    /**
     * Preview step after start: the markers are hidden, the slider and compare view are shown, and
     * done is enabled so applyOrShare can commit.
     */
    private void showSeekBarPanel() {
        ((HostActivity) getActivity()).setDoneVisible(true);
        this.btnStart.setVisibility(8);
        this.viewHip.setVisibility(8);
        this.viewAnkle.setVisibility(8);
        this.waistView.setVisibility(8);
        this.breastView1.setVisibility(8);
        this.breastView2.setVisibility(8);
        this.seekBar.setVisibility(0);
        this.imgCompare.setVisibility(0);
    }

    /**
     * Adds a new banner fragment to the myContainer_fbBanner container; onCreateView calls this
     * each time it builds the view.
     */
    private void showBannerFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().add((int) R.id.myContainer_fbBanner, fragment).commit();
    }

    /**
     * Waits for the image view's first layout, then moves viewAnkle down by the image view height
     * minus its own height, so a 1000-pixel view and a 40-pixel marker give translationY 960. The
     * listener removes itself, so this runs once.
     */
    private void alignAnkleToBottom(final View view) {
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have the removeGlobalOnLayoutListener spelling.
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        Beauty.this.viewAnkle.setTranslationY((float) (view.getHeight() - Beauty.this.viewAnkle.getHeight()));
                    }
                });
            }
        }
    }

    private void setActionBarTitle(String title) {
        ((HostActivity) getActivity()).setActionBarTitle(title);
    }

    /**
     * After the given marker's first layout, calls setZoom once: the waist view gets 0.5 and 0,
     * and the two chest ovals get 0.2 with minus and plus a quarter of the image width, so a
     * 1000-pixel-wide image gives -250 and 250.
     */
    private void alignOvalToImage(final View view) {
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        if (view == Beauty.this.waistView) {
                            Beauty.this.waistView.setZoom(0.5f, 0.0f);
                        } else if (view == Beauty.this.breastView1) {
                            Beauty.this.breastView1.setZoom(0.2f, -((float) Beauty.this.imageView.getWidth()) / 4.0f);
                        } else if (view == Beauty.this.breastView2) {
                            Beauty.this.breastView2.setZoom(0.2f, ((float) Beauty.this.imageView.getWidth()) / 4.0f);
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps a bottom-bar tab id to selectedTab. Tabs 0 to 3 set the slider range and thumb before
     * showEditTools: height uses maxProgress, waist and hip 15 steps, breast 5. Tabs 4 and 5 wrap
     * originalBitmap in a new EditSession and open another screen. An id matching no tab changes
     * nothing.
     */
    private void onTabSelected(int tabId) {
        if (tabId == R.id.tab_height) {
            this.selectedTab = 0;
            this.seekBar.setMax(this.maxProgress);
            this.seekBar.setThumb(ContextCompat.getDrawable(getActivity(), (int) R.mipmap.height_thumb));
            showEditTools();
        } else if (tabId == R.id.tab_waist) {
            this.selectedTab = 1;
            this.seekBar.setMax(15);
            this.seekBar.setThumb(ContextCompat.getDrawable(getActivity(), (int) R.mipmap.waist_thumb));
            showEditTools();
        } else if (tabId == R.id.tab_hip) {
            this.selectedTab = 2;
            this.seekBar.setMax(15);
            this.seekBar.setThumb(ContextCompat.getDrawable(getActivity(), (int) R.mipmap.hip_thumb));
            showEditTools();
        } else if (tabId == R.id.tab_breast) {
            this.selectedTab = 3;
            this.seekBar.setMax(5);
            this.seekBar.setThumb(ContextCompat.getDrawable(getActivity(), (int) R.mipmap.breast_thumb));
            showEditTools();
        } else if (tabId == R.id.tab_beauty) {
            this.selectedTab = 4;
            // Tabs 4 and 5 share the committed bitmap through the static HostActivity.sharedPhoto;
            // the request codes 105 and 101 tell the results apart.
            this.processedImage = new EditSession();
            // load takes the height before the width.
            this.processedImage.load(this.originalBitmap, this.originalBitmap.getHeight(), this.originalBitmap.getWidth());
            HostActivity.sharedPhoto = this.processedImage;
            ((HostActivity) getActivity()).startSubActivityForResult(BeautyFragment.class.getName(), BeautyFragment.createArguments("ACTION_BEAUTY", 1, false), 105);
        } else if (tabId == R.id.tab_filter) {
            this.selectedTab = 5;
            this.processedImage = new EditSession();
            this.processedImage.load(this.originalBitmap, this.originalBitmap.getHeight(), this.originalBitmap.getWidth());
            HostActivity.sharedPhoto = this.processedImage;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.createArguments("ACTION_FILTER"), 101);
        }
    }

    /**
     * Runs the effect for slider value param on loader id 0, using the regions that onClick
     * computed. The progress bar shows and the slider is disabled while it runs, so a second
     * request cannot start. Both callbacks destroy loader 0, so the next initLoader builds a new
     * loader with the new param instead of returning the finished one; forceLoad starts the work
     * at once.
     */
    private void runEffect(final int param) {
        ((HostActivity) getActivity()).getSupportLoaderManager().initLoader(0, new Bundle(), new LoaderManager.LoaderCallbacks<Bitmap>() {
            @Override
            public Loader<Bitmap> onCreateLoader(int id, Bundle arg) {
                Beauty.this.progressBar.setVisibility(0);
                Beauty.this.seekBar.setEnabled(false);
                if (Beauty.this.selectedTab == 0) {
                    // Height tab: param becomes pixels as param × height / 15 / maxProgress. With
                    // a 1500-pixel bitmap and maxProgress 100, param 50 gives 50 and the full
                    // slider gives 100, a fifteenth of the height; the bounds are truncated to
                    // int.
                    return new ImageProcessLoader(Beauty.this.getActivity(), Beauty.this.selectedTab, Beauty.this.originalBitmap, Beauty.this.editedBitmap, (int) (param * (Beauty.this.originalBitmap.getHeight() / 15.0f / Beauty.this.maxProgress)), (int) Beauty.this.topBound, (int) Beauty.this.bottomBound);
                } else if (Beauty.this.selectedTab == 1) {
                    return new ImageProcessLoader(Beauty.this.getActivity(), Beauty.this.selectedTab, Beauty.this.originalBitmap, Beauty.this.editedBitmap, param, Beauty.this.waistView.regionLeft, Beauty.this.waistView.regionTop, Beauty.this.waistView.regionWidth, Beauty.this.waistView.regionHeight);
                } else if (Beauty.this.selectedTab == 2) {
                    return new ImageProcessLoader(Beauty.this.getActivity(), Beauty.this.selectedTab, Beauty.this.originalBitmap, Beauty.this.editedBitmap, param, Beauty.this.waistView.regionLeft, Beauty.this.waistView.regionTop, Beauty.this.waistView.regionWidth, Beauty.this.waistView.regionHeight);
                } else {
                    // Any other tab, which SeekBarListener limits to 3, passes both chest regions.
                    return new ImageProcessLoader(Beauty.this.getActivity(), Beauty.this.selectedTab, Beauty.this.originalBitmap, Beauty.this.editedBitmap, param, Beauty.this.breastView1.regionLeft, Beauty.this.breastView1.regionTop, Beauty.this.breastView1.regionWidth, Beauty.this.breastView1.regionHeight, Beauty.this.breastView2.regionLeft, Beauty.this.breastView2.regionTop, Beauty.this.breastView2.regionWidth, Beauty.this.breastView2.regionHeight);
                }
            }

            @Override
            public void onLoaderReset(Loader<Bitmap> loader) {
                // The fragment may already be detached when the loader calls back; getActivity()
                // being null skips the UI work.
                if (Beauty.this.getActivity() != null) {
                    Beauty.this.progressBar.setVisibility(8);
                    Beauty.this.seekBar.setEnabled(true);
                    ((HostActivity) Beauty.this.getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }

            @Override
            public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                if (Beauty.this.getActivity() != null) {
                    Beauty.this.progressBar.setVisibility(8);
                    Beauty.this.seekBar.setEnabled(true);
                    // A null or recycled result leaves the current preview on screen.
                    if (!(data == null || data.isRecycled())) {
                        Beauty.this.editedBitmap = data;
                        Beauty.this.imageView.setImageBitmap(Beauty.this.editedBitmap);
                    }
                    ((HostActivity) Beauty.this.getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }
        }).forceLoad();
    }

    /**
     * Sets up the action bar, inflates frag_main, binds the fields through ButterKnife and adds
     * the banner; the photo itself is loaded later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((HostActivity) getActivity()).setHomeVisible(true);
        ((HostActivity) getActivity()).setSettingsVisible(false);
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.beauty));
        View v = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, v);
        showBannerFragment(new BannerFragment());
        return v;
    }

    /**
     * originalBitmap is replaced even when bmp is null or recycled; in that case only the display
     * update is skipped.
     */
    public void setImage(Bitmap bmp) {
        this.originalBitmap = bmp;
        if (bmp != null && !bmp.isRecycled()) {
            this.imageView.setImageBitmap(bmp);
        }
    }

    /**
     * Keeps only the first path from the "selected_images" list, which must then hold at least one
     * entry; without that argument imagePath stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).isNetworkConnected();
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            ArrayList<String> imagePaths = getArguments().getStringArrayList("selected_images");
            this.imagePath = imagePaths.get(0);
        }
        this.displayHelper = DisplayHelper.getInstance();
        this.imageLoader = BitmapUtils.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bitmap is loaded before resizeImageViews and the maxProgress check, which both read
        // its size, and ignoreTabSelect is raised before the tab listeners are attached.
        super.onViewCreated(view, savedInstanceState);
        this.ignoreTabSelect = true;
        this.originalBitmap = this.imageLoader.loadBitmapFit(this.imagePath, 1500, 1500, false);
        resizeImageViews();
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.imageView.setImageBitmap(this.originalBitmap);
        // The markers take the image view as their reference view.
        this.waistView.boundsView = this.imageView;
        this.breastView1.container = this.imageView;
        this.breastView2.container = this.imageView;
        alignAnkleToBottom(this.imageView);
        alignOvalToImage(this.waistView);
        alignOvalToImage(this.breastView1);
        alignOvalToImage(this.breastView2);
        // A 1500-pixel-high bitmap gives 100, which replaces 20; a 240-pixel one gives 16, so 20
        // stays.
        if (((float) this.maxProgress) < ((float) this.originalBitmap.getHeight()) / 15.0f) {
            this.maxProgress = (int) (((float) this.originalBitmap.getHeight()) / 15.0f);
        }
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.viewHip.setOnTouchListener(new DragTouchListener(this.imageView));
        this.viewAnkle.setOnTouchListener(new DragTouchListener(this.imageView));
        this.bottomBar.setOnTabSelectListener(new TabSelectListener());
        this.bottomBar.setOnTabReselectListener(new TabReselectListener());
        showMainMenu();
        // INVISIBLE rather than the GONE that showMainMenu just set keeps the ankle marker laid
        // out with a real height, which alignAnkleToBottom subtracts.
        this.viewAnkle.setVisibility(4);
        // The ovals too, so that alignOvalToImage moves them off the centre by their measured size.
        this.breastView1.setVisibility(4);
        this.breastView2.setVisibility(4);
        this.imgCompare.setOnTouchListener(new CompareTouchListener());
    }

    /**
     * On the main menu (bottom bar visible) it saves originalBitmap to a file, has the media
     * scanner index it and opens ShareImage with the path; if saving returns null nothing more
     * happens. In the other steps it accepts the preview and returns to the main menu.
     */
    public void applyOrShare() {
        if (this.bottomBar.getVisibility() == 0) {
            String path = this.imageLoader.saveBitmapToFile(getActivity(), this.originalBitmap);
            if (path != null) {
                this.imageLoader.notifyMediaScanner(getActivity(), path);
                if (this.selectedTab != 0) {
                    this.ignoreNextTabSelect = true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                ((HostActivity) getActivity()).showFragment(ShareImage.class.getName(), getTag(), bundle);
                return;
            }
            return;
        }
        // Without a usable preview the original stays as it is.
        if (!(this.editedBitmap == null || this.editedBitmap.isRecycled())) {
            // The preview is fitted into 1500 by 1500 bounds, and the old original is recycled
            // unless it is that same object. It is then replaced by a mutable copy, so the two
            // fields hold separate bitmaps afterwards; resizeImageViews follows because the size
            // may have changed.
            this.editedBitmap = this.imageLoader.resizeToBounds(this.editedBitmap, 1500, 1500, false);
            if (this.editedBitmap != this.originalBitmap) {
                this.originalBitmap.recycle();
            }
            this.originalBitmap = this.editedBitmap.copy(this.editedBitmap.getConfig(), true);
            resizeImageViews();
        }
        showMainMenu();
    }

    /** The image size that fits the screen, as a Point (width, height). */
    public Point computeImageSize(Context fromContext) {
        DisplayHelper config = DisplayHelper.getInstance();
        DisplayMetrics dm = config.getDisplayMetrics(fromContext);
        int notificationBar = config.getStatusBarHeight(fromContext);
        // Fit the bitmap's aspect ratio to the screen width, capped by the available height
        float imageRatio = ((float) this.originalBitmap.getWidth()) / ((float) this.originalBitmap.getHeight());
        float fittedHeight = dm.widthPixels / imageRatio;
        float fittedWidth = dm.widthPixels;
        // Example: a 1080×1920 screen, a 60-pixel status bar, a reservedHeight of 200 and a
        // 1000×1500 bitmap give a height of 1620, above the 1540 cap, so the result is (1026,
        // 1540).
        if (fittedHeight > ((float) ((dm.heightPixels - (notificationBar * 3)) - HostActivity.reservedHeight))) {
            fittedHeight = (float) ((dm.heightPixels - (notificationBar * 3)) - HostActivity.reservedHeight);
            fittedWidth = fittedHeight * imageRatio;
        }
        return new Point((int) fittedWidth, (int) fittedHeight);
    }

    /**
     * From the preview it returns to marker placement, which discards the preview; from marker
     * placement it returns to the main menu; from the main menu it finishes the activity.
     */
    @SuppressLint({"WrongConstant"})
    public void handleBack() {
        if (this.seekBar.getVisibility() == 0) {
            showEditTools();
        } else if (this.btnStart.getVisibility() == 0) {
            showMainMenu();
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only btnStart is wired. It turns the current markers into bitmap-space values that runEffect
     * reads, then shows the slider.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                if (this.selectedTab == 0) {
                    // Map the marker positions from view to bitmap coordinates
                    float padding = (float) this.viewHip.getPaddingBottom();
                    this.topBound = padding + Math.min(this.viewHip.getTranslationY(), this.viewAnkle.getTranslationY());
                    this.bottomBound = padding + Math.max(this.viewHip.getTranslationY(), this.viewAnkle.getTranslationY());
                    float ratio = ((float) this.originalBitmap.getHeight()) / ((float) this.imageView.getHeight());
                    this.topBound *= ratio;
                    this.bottomBound *= ratio;
                    this.bottomBound = ((float) this.originalBitmap.getHeight()) - this.bottomBound;
                } else if (this.selectedTab == 1 || this.selectedTab == 2) {
                    // The visible size is the scaled size, and the left and top add half the
                    // shrinkage, treating the scaling as centred. Example: 400×200 at scale 0.5, x
                    // 300, frame 1000 high, bitmap 1500 give left 400, so regionLeft 600 and
                    // regionWidth 300.
                    this.viewWidth = this.waistView.getWidth() * this.waistView.getScaleX();
                    this.viewHeight = this.waistView.getHeight() * this.waistView.getScaleY();
                    this.viewLeft = this.waistView.getX() + ((((float) this.waistView.getWidth()) - this.viewWidth) / 2.0f);
                    float viewTop = this.waistView.getY() + ((((float) this.waistView.getHeight()) - this.viewHeight) / 2.0f);
                    this.scaleRatio = ((float) this.originalBitmap.getHeight()) / ((float) this.frameLayout.getHeight());
                    this.waistView.regionWidth = (int) (this.scaleRatio * this.viewWidth);
                    this.waistView.regionHeight = (int) (this.scaleRatio * this.viewHeight);
                    this.waistView.regionLeft = (int) (this.scaleRatio * this.viewLeft);
                    this.waistView.regionTop = (int) (this.scaleRatio * viewTop);
                } else if (this.selectedTab == 3) {
                    // Each chest oval is converted the same way, independently, into its own
                    // region.
                    this.viewWidth = this.breastView1.getWidth() * this.breastView1.getScaleX();
                    this.viewHeight = this.breastView1.getHeight() * this.breastView1.getScaleY();
                    this.viewLeft = this.breastView1.getX() + ((((float) this.breastView1.getWidth()) - this.viewWidth) / 2.0f);
                    float viewTop = this.breastView1.getY() + ((((float) this.breastView1.getHeight()) - this.viewHeight) / 2.0f);
                    this.scaleRatio = ((float) this.originalBitmap.getHeight()) / ((float) this.frameLayout.getHeight());
                    this.breastView1.regionWidth = (int) (this.scaleRatio * this.viewWidth);
                    this.breastView1.regionHeight = (int) (this.scaleRatio * this.viewHeight);
                    this.breastView1.regionLeft = (int) (this.scaleRatio * this.viewLeft);
                    this.breastView1.regionTop = (int) (this.scaleRatio * viewTop);
                    this.viewWidth = this.breastView2.getWidth() * this.breastView2.getScaleX();
                    this.viewHeight = this.breastView2.getHeight() * this.breastView2.getScaleY();
                    this.viewLeft = this.breastView2.getX() + ((((float) this.breastView2.getWidth()) - this.viewWidth) / 2.0f);
                    viewTop = this.breastView2.getY() + ((((float) this.breastView2.getHeight()) - this.viewHeight) / 2.0f);
                    this.scaleRatio = ((float) this.originalBitmap.getHeight()) / ((float) this.frameLayout.getHeight());
                    this.breastView2.regionWidth = (int) (this.scaleRatio * this.viewWidth);
                    this.breastView2.regionHeight = (int) (this.scaleRatio * this.viewHeight);
                    this.breastView2.regionLeft = (int) (this.scaleRatio * this.viewLeft);
                    this.breastView2.regionTop = (int) (this.scaleRatio * viewTop);
                }
                showSeekBarPanel();
                return;
            default:
                return;
        }
    }
}
