/*
 * Hosts the main photo-editing screen. It loads one photo sized to fit the display, then lets the
 * user run brightness, contrast, saturation, portrait and vignette adjustments, overlay frames,
 * place stickers and text bubbles, open separate filter and edit screens, and finally save and
 * share the result. imageState.bitmap holds the committed image, workingBitmap holds the current
 * preview, and originalBitmap is the base that each preview is rebuilt from. The visibility of the
 * scene, frame, sticker and text panels serves as the current mode, and handleBack and applyEdits
 * test those panels in a fixed order. The scene, edit and frame features are gated by per-feature
 * flags in shared preferences, which are set by the rewarded-ad flow that showWatchAdDialog
 * starts.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.fragment.LoadingFragment;
import com.beautymakeup.utils.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Receives button clicks, frame-thumbnail clicks and the rewarded-ad callbacks for one editing
 * session, so all of this state lives in a single instance.
 */
public class EditFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
        RewardedVideoAdListener, FrameAdapter.OnFrameClickListener {

    /**
     * Static, so every instance shares it; it is created in onCreate and is then loaded, paused
     * and released through the lifecycle methods below.
     */
    public static RewardedVideoAd rewardedVideoAd;
    public static int sRequestCode;
    protected LinearLayout frameContainer;
    ProgressBar progressBar;
    LinearLayout sceneButton;
    LinearLayout filterButton;
    LinearLayout textButton;
    LinearLayout editButton;
    LinearLayout stickersButton;
    LinearLayout frameButton;
    RecyclerView frameRecycler;
    TextView selectStickerText;
    SeekBar sceneSeekBar;
    LinearLayout textColorLayout;
    RecyclerView colorRecycler;
    RecyclerView textStyleRecycler;
    RelativeLayout stickerLayer;
    RelativeLayout textLayer;
    /**
     * Base bitmap for the next adjustment or frame overlay. Every slider release and every frame
     * tap first resets it to imageState.bitmap, so each preview is rebuilt from the committed
     * image and never from a previous preview.
     */
    Bitmap originalBitmap;
    /**
     * Latest preview produced by ImageFilterTask or onFrameSelected, or the snapshot made in
     * applyEdits; it only becomes the committed image when applyEdits copies it into
     * imageState.bitmap.
     */
    Bitmap workingBitmap;
    /**
     * Holds the committed bitmap. Its maxWidth and maxHeight fields are set to the screen width and
     * height in onCreate and are used as the decode bounds when the photo is loaded.
     */
    EditSession imageState;
    ImageView mainImageView;
    /**
     * Passed by reference to every ImageFilterTask, which writes each applied value back into this
     * same list, so the sliders can later restore their positions from it.
     */
    ArrayList<Integer> modeProgress;
    SeekBar portraitSeekBar1;
    SeekBar portraitSeekBar2;
    SeekBar portraitSeekBar3;
    /**
     * Three portrait sub-slider values, each 0 to 10, indexed 0 to 2 for seekbar1 to seekbar3; the
     * filter task divides them by 10 before use.
     */
    ArrayList<Integer> portraitValues;
    ArrayList<Integer> contrastLevels;
    ArrayList<Integer> brightnessLevels;
    ArrayList<Integer> saturationLevels;
    ArrayList<Integer> vignetteLevels;
    /**
     * Each curve array receives two instances built in onCreate from the pairs (0, 0) and (255,
     * 255).
     */
    com.zomato.photofilters.geometry.Point[] vignetteCurve;
    com.zomato.photofilters.geometry.Point[] contrastCurve;
    com.zomato.photofilters.geometry.Point[] saturationCurve;
    LinearLayout brightnessButton;
    LinearLayout contrastButton;
    LinearLayout saturationButton;
    LinearLayout portraitButton;
    LinearLayout sceneLayout;
    LinearLayout seekLayout;
    /**
     * Prevents a second sub-screen from being launched by openFilterFragment or openEditFragment
     * until onResume clears the flag again.
     */
    boolean isNavigating;
    boolean enabled = true;
    /**
     * Action string of the last sub-screen that was launched; it is passed to the sticker picker's
     * arguments and is cleared when an edited bitmap comes back through setEditedBitmap.
     */
    private String actionName;
    String imagePath;
    BitmapUtils imageFileManager;
    RelativeLayout mainLayout;
    /**
     * Chooses what the main slider drives: 1 from the brightness button, 2 contrast, 3 saturation,
     * 4 portrait and 6 vignette. ImageFilterTask sends any value other than 1 to 4 to its last
     * branch.
     */
    int screenWidth, editMode;
    int screenHeight;
    /**
     * Most recent adjustment task, kept so that onDestroy can cancel it.
     */
    private ImageFilterTask filterTask;
    LinearLayout bottomLayout;
    View rootView;
    private FrameAdapter frameAdapter;
    private Dialog adDialog;
    /**
     * Palette of 52 color resources. A position from the color list indexes this array through
     * selectedColorIndex, and colorList is a fixed-size view over it.
     */
    Integer[] colorResIds = {R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g,
            R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m, R.color.n, R.color.o, R.color.p,
            R.color.q, R.color.r, R.color.s, R.color.t, R.color.u, R.color.v, R.color.w, R.color.x, R.color.y,
            R.color.z, R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1, R.color.g1,
            R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1, R.color.n1, R.color.o1,
            R.color.p1, R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1, R.color.v1, R.color.w1,
            R.color.x1, R.color.y1, R.color.z1};
    /**
     * Thumbnails shown in the frame list. The clicked position also indexes frameResIds, so both
     * arrays must keep the same length (10) and the same order.
     */
    Integer[] lowFrameResIds = {
            R.drawable.frame_low1, R.drawable.frame_low2,
            R.drawable.frame_low3, R.drawable.frame_low4,
            R.drawable.frame_low5, R.drawable.frame_low6,
            R.drawable.frame_low7, R.drawable.frame_low8,
            R.drawable.frame_low9, R.drawable.frame_low10
    };
    /**
     * Full-size frame images that are drawn over the photo, picked by the thumbnail's position.
     */
    Integer[] frameResIds = {
            R.drawable.frame_big1, R.drawable.frame_big2,
            R.drawable.frame_big3, R.drawable.frame_big4,
            R.drawable.frame_big5, R.drawable.frame_big6,
            R.drawable.frame_big7, R.drawable.frame_big8,
            R.drawable.frame_big9, R.drawable.frame_big10
    };
    List<Integer> frameList;
    /**
     * Text bubbles in stacking order, with the last entry on top. A non-empty list is treated as
     * proof that activeTextView is set.
     */
    private ArrayList<View> textViews;
    /**
     * Stickers in stacking order; onMoveToTop moves an entry to the end of the list.
     */
    private ArrayList<View> stickerViews;
    /**
     * At most one sticker or one bubble is in edit state at a time, because both select paths
     * switch off the current sticker and the current bubble first.
     */
    private StickerImageView activeSticker;
    private BubbleItem activeTextView;
    private BubbleInputDialog textEditDialog;
    /**
     * Tells which slider fired last: 0 is the main scene slider and 1 to 3 are the portrait
     * sub-sliders. It reaches the task as subMode.
     */
    int seekIndex;
    LinearLayout vignetteButton;
    // "1" scene, "2" edit, "3" frame: the feature waiting to be unlocked by the rewarded ad
    private String pendingMode;
    /**
     * Forty sticker drawables; a position passed to addSticker must be in the range 0 to 39.
     */
    public Integer[] stickerResIds = {
            R.drawable.big1, R.drawable.big2, R.drawable.big3, R.drawable.big4, R.drawable.big5, R.drawable.big6,
            R.drawable.big7, R.drawable.big8, R.drawable.big9, R.drawable.big10, R.drawable.big11, R.drawable.big12,
            R.drawable.big13, R.drawable.big14, R.drawable.big15, R.drawable.big16, R.drawable.big17,
            R.drawable.big18, R.drawable.big19, R.drawable.big20, R.drawable.big21, R.drawable.big22,
            R.drawable.big23, R.drawable.big24, R.drawable.big25, R.drawable.big26, R.drawable.big27,
            R.drawable.big28, R.drawable.big29, R.drawable.big30, R.drawable.big31, R.drawable.big32,
            R.drawable.big33, R.drawable.big34, R.drawable.big35, R.drawable.big36, R.drawable.big37,
            R.drawable.big38, R.drawable.big39, R.drawable.big40
    };
    List<Integer> colorList;
    /**
     * A fixed-size list backed by fontArray. loadFonts must fill it before FontAdapter is built or
     * addTextLayer runs.
     */
    public List<Typeface> fonts;
    Typeface[] fontArray = new Typeface[14];
    /**
     * Color and font indexes used for new bubbles and reapplied to the active bubble by the two
     * selection listeners. Both start at 0, the first palette color and the first font.
     */
    int selectedColorIndex = 0;
    int selectedFontIndex = 0;
    com.zomato.photofilters.geometry.Point[] brightnessCurve;

    static {
        // Loaded once when the class is initialised, before any filter call can reach native code.
        // If the library is missing, UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Returns a new bitmap with the bottom bitmap's size and config; the top bitmap is stretched
     * to exactly that size whatever its aspect ratio. For example, an 800x800 frame over a
     * 1080x1440 photo is scaled to 1080x1440. Neither input is recycled here.
     */
    private Bitmap overlayBitmaps(Bitmap bottomBitmap, Bitmap topBitmap) {
        Bitmap newBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), bottomBitmap.getConfig());
        Bitmap scaledTopBitmap = Bitmap.createScaledBitmap(topBitmap, bottomBitmap.getWidth(), bottomBitmap.getHeight(), true);
        Canvas canvas = new Canvas(newBitmap);
        // An identity Matrix draws each bitmap at the origin without any further transform, and
        // the top bitmap is drawn second so it lands over the photo.
        canvas.drawBitmap(bottomBitmap, new Matrix(), null);
        canvas.drawBitmap(scaledTopBitmap, new Matrix(), null);
        return newBitmap;
    }

    /**
     * Switches off edit state on both the current sticker and the current bubble before marking
     * the new sticker, so only one overlay item is in edit state at any time.
     */
    private void selectSticker(StickerImageView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Reads the ad unit id from shared preferences, defaulting to an empty string. It runs at
     * startup and again after each ad callback so that a new ad is requested each time.
     */
    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(AppDataLoaded.preferences.getString("admob_revoded_video", ""), new AdRequest.Builder().build());
    }

    /**
     * The assignment order fixes each font's index, and therefore which font selectedFontIndex and
     * the font list positions refer to.
     */
    private void loadFonts() {
        fontArray[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ALBURA.ttf");
        fontArray[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Blackout-2am.ttf");
        fontArray[2] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brainflower.ttf");
        fontArray[3] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CHI-TOWN.TTF");
        fontArray[4] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/COLLEGES.ttf");
        fontArray[5] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CookieMonster.ttf");
        fontArray[6] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Diner-Regular.ttf");
        fontArray[7] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dubtronic-Inline.otf");
        fontArray[8] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Feathergraphy.ttf");
        fontArray[9] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GrandHotel-Regular.otf");
        fontArray[10] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JennaSue.ttf");
        fontArray[11] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kabel.otf");
        fontArray[12] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/KOMIKAX_.ttf");
        fontArray[13] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/georgia_0.ttf");

        // Arrays.asList wraps the array without copying it, so the list has exactly 14 entries and
        // cannot grow.
        fonts = Arrays.asList(fontArray);
    }

    @SuppressLint("WrongConstant")
    private void hideSeekBars() {
        portraitSeekBar1.setVisibility(View.GONE);
        portraitSeekBar2.setVisibility(View.GONE);
        portraitSeekBar3.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    private void showSeekBars() {
        portraitSeekBar1.setVisibility(View.VISIBLE);
        portraitSeekBar2.setVisibility(View.VISIBLE);
        portraitSeekBar3.setVisibility(View.VISIBLE);
    }

    /**
     * Used once, from onCreate, to place a LoadingFragment into the myContainer_fbBanner
     * container.
     */
    private void showBannerFragment(android.support.v4.app.Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, fragment).commit();
    }


    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * The Stickers button and the selectsticker label both call this with request code 3, which
     * sets these results apart from the 101 used by the filter and edit screens. The current
     * actionName, possibly null, goes into the arguments.
     */
    private void openStickerPicker(int requestCode) {
        Bundle bundle = PhotoSaveFrag.createArguments(actionName);
        ((HostActivity) getActivity()).startSubActivityForResult(PhotoSaveFrag.class.getName(), bundle, requestCode);
    }

    /**
     * Teardown. It releases the ad, cancels any running task, recycles both bitmaps
     * and empties the value lists. The whole body sits inside try, so a failure part-way through
     * is only logged and later steps are skipped.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            rewardedVideoAd.destroy(getActivity());
            if (filterTask != null) {
                // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
                // late result never writes into views that are being torn down.
                filterTask.cancel(true);
                // A pass still running goes on using the bitmaps and lists below, so they are left
                // to the garbage collector.
                if (filterTask.getStatus() != AsyncTask.Status.FINISHED) {
                    return;
                }
            }
            // The isRecycled checks matter because the two fields can hold the same object, as
            // after setEditedBitmap. Once the first block recycles it, the second block sees
            // isRecycled() and skips it, so the bitmap is not recycled twice.
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                workingBitmap.recycle();
                workingBitmap = null;
            }

            // All lists are created through nCopies with at least three entries and are never
            // shrunk, so in practice every one of them is cleared and set to null.
            if (!portraitValues.isEmpty()) {
                portraitValues.clear();
                portraitValues = null;
            }
            if (!contrastLevels.isEmpty()) {
                contrastLevels.clear();
                contrastLevels = null;
            }

            if (!saturationLevels.isEmpty()) {
                saturationLevels.clear();
                saturationLevels = null;
            }
            if (!brightnessLevels.isEmpty()) {
                brightnessLevels.clear();
                brightnessLevels = null;
            }

            if (!vignetteLevels.isEmpty()) {
                vignetteLevels.clear();
                vignetteLevels = null;
            }

            if (!modeProgress.isEmpty()) {
                modeProgress.clear();
                modeProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the ad first, then opens the feature named by pendingMode in the same way onClick
     * does once a feature is unlocked. "2" launches the edit screen and returns early, so the
     * shared hiding at the end runs only for the scene and frame cases.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onRewardedVideoAdClosed() {
        loadRewardedAd();
        if (pendingMode.equals("1")) {
            sceneLayout.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.GONE);
            // The bottom bar is hidden but keeps its space, so the image area does not shift.
            bottomLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        } else if (pendingMode.equals("2")) {
            openEditFragment("ACTION_EDIT");
            return;
        } else {
            sceneLayout.setVisibility(View.GONE);
            frameRecycler.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
        }
        frameContainer.setVisibility(View.GONE);
        textColorLayout.setVisibility(View.GONE);
    }


    /**
     * Fits the photo to the screen width, then caps its height at the screen height minus three
     * status-bar heights minus HostActivity.reservedHeight, and shrinks the width to keep the ratio.
     * On a 1080x1920 screen with a status bar of 60 and reservedHeight 150 the cap is 1590. A
     * 3000x4000 photo (ratio 0.75) gives 1080x1440, which fits. A 1000x2000 photo (ratio 0.5)
     * would need 2160, so it becomes 795x1590.
     */
    public Point computeDisplaySize(Context context, float photoWidth, float photoHeight) {
        DisplayHelper displayHelper = DisplayHelper.getInstance();
        DisplayMetrics displayMetrics = displayHelper.getDisplayMetrics(context);
        int statusBarHeight = displayHelper.getStatusBarHeight(context);
        float photoRatio = photoWidth / photoHeight;
        float scaledHeight = displayMetrics.widthPixels / photoRatio;
        float fittedWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        if (scaledHeight > (displayHeight - (statusBarHeight * 3)) - HostActivity.reservedHeight) {
            scaledHeight = (displayHeight - (statusBarHeight * 3)) - HostActivity.reservedHeight;
            fittedWidth = scaledHeight * photoRatio;
        }

        // Casting to int truncates, so 794.9 becomes 794 and never rounds up past the cap.
        return new Point((int) fittedWidth, (int) scaledHeight);
    }

    /**
     * Inflates pro_edit without attaching it to the container, then configures the host: Done
     * shown, Settings hidden, and R.string.edit passed to setTitle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pro_edit, container, false);
        ((HostActivity) getActivity()).setDoneVisible(true);
        ((HostActivity) getActivity()).setSettingsVisible(false);
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        ((HostActivity) getActivity()).getSupportActionBar().show();
        return rootView;
    }

    /**
     * Accepts a bitmap coming back from a sub-screen and makes it the committed, the working and
     * the base image at once, so the next adjustment starts from it. Clearing actionName marks
     * that hand-off as finished.
     */
    public void setEditedBitmap(Bitmap bitmap) {
        imageState.bitmap = workingBitmap = bitmap;
        originalBitmap = workingBitmap;
        imageState.edited = true;
        actionName = null;
        mainImageView.setImageBitmap(imageState.bitmap);
    }

    /**
     * Setup that needs no views: screen size, the photo path, preferences, the ad object, session
     * state and default values. View work waits for onViewCreated, which runs after the layout
     * has been inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SubActivity activityContext = (SubActivity) getActivity();
        activityContext.isNetworkConnected();

        DisplayMetrics metrics = DisplayHelper.getInstance().getDisplayMetrics(getActivity());
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        frameList = Arrays.asList(lowFrameResIds);

        imageFileManager = BitmapUtils.getInstance();
        // Only the first entry of "selected_images" is used. Without that key, imagePath stays
        // null and is passed on as null when the photo is loaded.
        if (getArguments() != null && getArguments().containsKey("selected_images"))
            imagePath = getArguments().getStringArrayList("selected_images").get(0);

        // Assigns the static preferences and editor on AppDataLoaded. This must happen before
        // loadRewardedAd, onClick and the reward callback read or write them.
        AppDataLoaded.preferences = getActivity().getSharedPreferences("admanager_bestbeautycamera", Context.MODE_PRIVATE);
        AppDataLoaded.editor = AppDataLoaded.preferences.edit();

        adDialog = new Dialog(getActivity());
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());

        // The ad is set up only when a network is available. Any exception is swallowed, so the ad
        // may simply stay unloaded; showWatchAdDialog copes with that because it checks isLoaded()
        // before showing.
        if (NetworkUtils.isConnected(getActivity())) {
            try {
                MobileAds.initialize(getActivity(), AppDataLoaded.preferences.getString("admob_app_id", ""));
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedAd();
            } catch (Exception e) {

            }
        }

        // The session starts full-screen. maxWidth and maxHeight are then set to the screen
        // width and height, and onViewCreated later passes them as the decode bounds.
        imageState = new EditSession(0f, 0f, screenWidth, screenHeight, false, 0);
        imageState.maxWidth = screenWidth;
        imageState.maxHeight = screenHeight;

        /* [0: brightness, 1: contrast, 2: saturation, 3: portrait depth, 5: vignette] last applied values */
        modeProgress = new ArrayList<>(Collections.nCopies(6, 0));
        // Contrast and saturation start at 1, not 0, which matches the minimum of 1 that
        // ScenePrimarySeekListener enforces for contrast.
        modeProgress.set(1, 1);
        modeProgress.set(2, 1);
        portraitValues = new ArrayList<>(Collections.nCopies(3, 0));
        contrastLevels = new ArrayList<>(Collections.nCopies(4, 0));
        brightnessLevels = new ArrayList<>(Collections.nCopies(4, 0));
        saturationLevels = new ArrayList<>(Collections.nCopies(4, 0));
        vignetteLevels = new ArrayList<>(Collections.nCopies(4, 0));

        // Entries 2 and 3 of each four-entry list are set to 255, while entries 0 and 1 stay 0.
        contrastLevels.set(2, 255);
        contrastLevels.set(3, 255);
        brightnessLevels.set(2, 255);
        brightnessLevels.set(3, 255);
        saturationLevels.set(2, 255);
        saturationLevels.set(3, 255);
        vignetteLevels.set(2, 255);
        vignetteLevels.set(3, 255);


        this.brightnessCurve = new com.zomato.photofilters.geometry.Point[2];
        this.brightnessCurve[0] = new com.zomato.photofilters.geometry.Point(0.0f, 0.0f);
        this.brightnessCurve[1] = new com.zomato.photofilters.geometry.Point(255.0f, 255.0f);

        this.contrastCurve = new com.zomato.photofilters.geometry.Point[2];
        this.contrastCurve[0] = new com.zomato.photofilters.geometry.Point(0.0f, 0.0f);
        this.contrastCurve[1] = new com.zomato.photofilters.geometry.Point(255.0f, 255.0f);

        this.saturationCurve = new com.zomato.photofilters.geometry.Point[2];
        this.saturationCurve[0] = new com.zomato.photofilters.geometry.Point(0.0f, 0.0f);
        this.saturationCurve[1] = new com.zomato.photofilters.geometry.Point(255.0f, 255.0f);

        this.vignetteCurve = new com.zomato.photofilters.geometry.Point[2];
        this.vignetteCurve[0] = new com.zomato.photofilters.geometry.Point(0.0f, 0.0f);
        this.vignetteCurve[1] = new com.zomato.photofilters.geometry.Point(255.0f, 255.0f);

        // Fixed-size view over colorResIds that feeds the color list adapter.
        colorList = Arrays.asList(colorResIds);

        // Must run here, before onViewCreated builds FontAdapter from fonts.
        loadFonts();

        textViews = new ArrayList<>();
        stickerViews = new ArrayList<>();
        // Shows a LoadingFragment in the banner container for as long as this screen is active.
        showBannerFragment(new LoadingFragment());
    }

    /**
     * Binds views, sizes the drawing area to the photo, loads the bitmap and attaches the color
     * and font adapters. bindEditViews runs first because the lines below already use
     * sceneSeekBar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEditViews(view);
        textEditDialog = new BubbleInputDialog(getActivity());
        textEditDialog.setCallback(new TextSetListener());

        mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
        textLayer = (RelativeLayout) view.findViewById(R.id.textlayout);
        colorRecycler = (RecyclerView) view.findViewById(R.id.colorrecycle);
        textStyleRecycler = (RecyclerView) view.findViewById(R.id.textstyle);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        seekLayout = (LinearLayout) view.findViewById(R.id.seeklay);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mainImageView = (ImageView) view.findViewById(R.id.mainimageview);
        stickerLayer = (RelativeLayout) view.findViewById(R.id.stickertext);
        frameContainer = (LinearLayout) view.findViewById(R.id.rvFramesCont);
        textColorLayout = (LinearLayout) view.findViewById(R.id.textcolor);
        selectStickerText = (TextView) view.findViewById(R.id.selectsticker);
        sceneButton = (LinearLayout) view.findViewById(R.id.scene);
        filterButton = (LinearLayout) view.findViewById(R.id.filter);
        textButton = (LinearLayout) view.findViewById(R.id.text);
        editButton = (LinearLayout) view.findViewById(R.id.edit);
        stickersButton = (LinearLayout) view.findViewById(R.id.stickers);
        frameButton = (LinearLayout) view.findViewById(R.id.frame);
        frameRecycler = (RecyclerView) view.findViewById(R.id.framelayout);


        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // frameList holds the thumbnails, and clicks come back to onFrameSelected with the clicked
        // position.
        frameAdapter = new FrameAdapter(getActivity(), frameList);
        frameAdapter.setOnFrameClickListener(this);
        frameRecycler.setAdapter(frameAdapter);
        frameRecycler.setLayoutManager(frameLayoutManager);

        sceneButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        selectStickerText.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        // Passes the same path and ImageView to the session before the bitmap is decoded below.
        imageState.setFileAndImageView(imagePath, mainImageView);

        // Decodes the photo within the screen bounds. The result becomes both the base and the
        // committed bitmap as a single shared object.
        originalBitmap = workingBitmap = imageState.bitmap = BitmapUtils.getInstance().loadSampledOriented(imagePath, imageState.maxWidth, imageState.maxHeight);
        // The display size comes from the decoded size. mainLayout, mainImageView and stickerLayer
        // all receive that same size so that overlay coordinates line up with the image and the
        // snapshot in applyEdits matches it.
        Point displayPoint = computeDisplaySize(getActivity(), (float) imageState.bitmap.getWidth(), (float) imageState.bitmap.getHeight());
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        mainLayoutParams.height = displayPoint.y;
        mainLayoutParams.width = displayPoint.x;
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) mainImageView.getLayoutParams();
        imageViewParams.height = displayPoint.y;
        imageViewParams.width = displayPoint.x;

        RelativeLayout.LayoutParams stickerLayerParams = (RelativeLayout.LayoutParams) stickerLayer.getLayoutParams();
        stickerLayerParams.height = displayPoint.y;
        stickerLayerParams.width = displayPoint.x;

        mainLayout.setLayoutParams(mainLayoutParams);
        mainImageView.setLayoutParams(imageViewParams);
        stickerLayer.setLayoutParams(stickerLayerParams);

        mainImageView.setImageBitmap(imageState.bitmap);

        // Starts in brightness mode with a 0 to 150 range and restores the stored value, which is
        // 0 on first entry.
        this.editMode = 1;
        sceneSeekBar.setMax(150);
        sceneSeekBar.setProgress(this.modeProgress.get(0));

        colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Color taps go to ColorSelectListener, which recolors the active bubble.
        ItemAdapter colorAdapter = new ItemAdapter(getActivity(), colorList);
        colorAdapter.setOnItemClickListener(new ColorSelectListener());
        colorRecycler.setAdapter(colorAdapter);

        textStyleRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter = new FontAdapter(getActivity(), fonts);
        fontAdapter.setOnFontClickListener(new FontSelectListener());
        textStyleRecycler.setAdapter(fontAdapter);
    }

    /**
     * Stores 11 under the flag for the pending feature. onClick treats any non-zero value as
     * unlocked, and the value persists in preferences, so the feature stays open in later
     * sessions. It then dismisses adDialog.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        if (pendingMode.equals("1")) {
            Log.w("sbgsbgsbg", "btn_sticker");
            AppDataLoaded.editor.putInt("videoloaded1", 11);
        } else if (pendingMode.equals("2")) {
            Log.w("sbgsbgsbg", "btn_sticker");
            AppDataLoaded.editor.putInt("videoloaded2", 11);
        } else if (pendingMode.equals("3")) {
            AppDataLoaded.editor.putInt("videoloaded3", 11);
        }

        // Writes the flag at once. The following apply() has nothing left to write.
        AppDataLoaded.editor.commit();
        AppDataLoaded.editor.apply();
        adDialog.dismiss();

    }

    /**
     * Always overlays onto the committed bitmap, so picking another frame replaces the previous
     * one instead of stacking on it. The result stays in workingBitmap until applyEdits commits
     * it.
     */
    @Override
    public void onFrameSelected(FrameAdapter.FrameHolder holder, int position) {
        originalBitmap = imageState.bitmap;
        // The full-size frame is decoded here and stretched to the photo's size inside
        // overlayBitmaps.
        workingBitmap = overlayBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), frameResIds[position]));
        mainImageView.setImageBitmap(workingBitmap);
    }

    /**
     * Same exclusive selection as selectSticker, applied to a text bubble.
     */
    protected void selectTextView(BubbleItem bubbleItem) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeTextView = bubbleItem;
        activeTextView.setInEdit(true);
    }

    /**
     * Builds the unlock prompt: a title, a message, two button labels and a lock icon. The first
     * callback shows the ad when one is ready. Otherwise it opens the pending feature anyway,
     * without setting its flag, and shows a toast about a slow or missing connection. The second
     * callback only dismisses adDialog.
     */
    public void showWatchAdDialog() {
        new FancyAlertDialog.Builder(getActivity()).setTitle("Watch Video Ad").setMessage("Watch a Short Video to Unlock this Feature as Reward. Do You Want to Continue?").setNegativeBtnText("Cancel").setPositiveBtnText("Watch Ad !").setAnimation(Animation.SLIDE).isCancellable(false).setIcon(R.drawable.lock, Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void OnClick() {


                if (NetworkUtils.isConnected(getActivity())) {

                    // show() is called only when isLoaded() returns true; otherwise the
                    // else branch below runs.
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();

                    } else {

                        Toast.makeText(getActivity(), "Slow Internet Connection...", Toast.LENGTH_SHORT).show();

                        // Opening the feature here does not set its preference flag, so the next
                        // tap on that button shows the dialog again.
                        if (pendingMode.equals("1")) {

                            adDialog.dismiss();
                            sceneLayout.setVisibility(View.VISIBLE);
                            frameRecycler.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.INVISIBLE);
                            seekLayout.setVisibility(View.VISIBLE);

                        } else if (pendingMode.equals("2")) {
                            openEditFragment("ACTION_EDIT");
                            return;
                        } else {
                            sceneLayout.setVisibility(View.GONE);
                            frameRecycler.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.INVISIBLE);
                            seekLayout.setVisibility(View.GONE);
                            frameContainer.setVisibility(View.GONE);
                        }
                        frameContainer.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);

                    }
                } else {
                    // Offline path. It opens the feature in the same way as the not-ready path,
                    // and the toast is shown after the panels change.
                    if (pendingMode.equals("1")) {

                        adDialog.dismiss();
                        sceneLayout.setVisibility(View.VISIBLE);
                        frameRecycler.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        seekLayout.setVisibility(View.VISIBLE);
                        frameContainer.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);
                    } else if (pendingMode.equals("2")) {
                        openEditFragment("ACTION_EDIT");
                    } else {
                        sceneLayout.setVisibility(View.GONE);
                        frameRecycler.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        seekLayout.setVisibility(View.GONE);
                        frameContainer.setVisibility(View.GONE);
                        frameContainer.setVisibility(View.GONE);
                        textColorLayout.setVisibility(View.GONE);
                    }

                    Toast.makeText(getActivity(), "Internet Not Connected...", Toast.LENGTH_SHORT).show();
                }

            }
        }).OnNegativeClicked(new FancyAlertDialogListener() {
            @Override
            public void OnClick() {

                adDialog.dismiss();
            }
        }).build();
    }


    private void resetSceneValues() {
        // Resets the stored values to the same defaults as onCreate, with contrast and
        // saturation at 1, so the sliders open at their defaults next time.
        this.modeProgress.set(0, 0);
        this.modeProgress.set(1, 1);
        this.modeProgress.set(2, 1);
        this.modeProgress.set(3, 0);
        this.modeProgress.set(4, 0);
        this.modeProgress.set(5, 0);

        this.portraitValues.set(0, 0);
        this.portraitValues.set(1, 0);
        this.portraitValues.set(2, 0);
    }

    /**
     * Closes the innermost open panel and throws away its unsaved preview by showing the committed
     * bitmap again. The checks run in a fixed order, and the bottom bar comes back after any
     * branch except the seek panel and the exit branch.
     */
    @SuppressLint("WrongConstant")
    public void handleBack() {
        // Tested first because the seek panel lies inside the scene panel. Back then closes only
        // the slider row and returns, with the scene panel still open and the bottom bar still
        // hidden.
        if (this.seekLayout.getVisibility() == View.VISIBLE) {
            this.seekLayout.setVisibility(View.GONE);
            return;
        } else if (this.sceneLayout.getVisibility() == View.VISIBLE) {
            this.sceneLayout.setVisibility(View.GONE);
            resetSceneValues();
            mainImageView.setImageBitmap(workingBitmap = imageState.bitmap);
        } else if (this.frameRecycler.getVisibility() == View.VISIBLE) {
            this.frameRecycler.setVisibility(View.GONE);
            mainImageView.setImageBitmap(workingBitmap = imageState.bitmap);
        } else if (this.frameContainer.getVisibility() == View.VISIBLE) {
            this.frameContainer.setVisibility(View.GONE);
            // Dropping the sticker views discards every sticker placed since the sticker panel was
            // opened.
            stickerLayer.removeAllViews();
            mainImageView.setImageBitmap(imageState.bitmap);
        } else if (this.textColorLayout.getVisibility() == View.VISIBLE) {
            this.textColorLayout.setVisibility(View.GONE);
            textLayer.removeAllViews();
            mainImageView.setImageBitmap(imageState.bitmap);
        } else {
            // Reached only when no panel is open; back is handed to the activity and the method
            // returns without touching the bottom bar.
            getActivity().supportFinishAfterTransition();
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Commits the work of whichever panel is open, testing them in the same order as handleBack.
     * Scene and frame previews are copied into imageState. Sticker and text work is drawn from
     * mainLayout into a new bitmap. When no panel is open, the committed image is saved and the
     * share screen is started.
     */
    @SuppressLint("WrongConstant")
    public void applyEdits() {
        // Scene edits are committed as they stand in workingBitmap, which is the last result
        // ImageFilterTask produced. The stored values go back to their defaults, since the next
        // pass starts from this committed image.
        if (this.sceneLayout.getVisibility() == View.VISIBLE) {
            imageState.bitmap = workingBitmap;
            imageState.edited = true;
            resetSceneValues();
            this.mainImageView.setImageBitmap(imageState.bitmap);
            this.sceneLayout.setVisibility(View.GONE);
            this.seekLayout.setVisibility(View.GONE);
            this.frameContainer.setVisibility(View.GONE);

        } else if (this.frameRecycler.getVisibility() == View.VISIBLE) {

            imageState.bitmap = workingBitmap;
            imageState.edited = true;
            this.mainImageView.setImageBitmap(imageState.bitmap);
            this.sceneLayout.setVisibility(View.GONE);
            this.seekLayout.setVisibility(View.GONE);
            this.frameContainer.setVisibility(View.GONE);

        } else if (this.frameContainer.getVisibility() == View.VISIBLE) {
            // A non-empty list means activeSticker was set. Switching edit state off first means
            // the sticker is drawn out of its edit state in the snapshot.
            if (stickerViews.size() > 0) {
                activeSticker.setInEdit(false);
            }
            // The snapshot has mainLayout's on-screen size, which equals the displayPoint set in
            // onViewCreated. For example, a layout of 1080x1440 gives a 1080x1440 ARGB_8888
            // bitmap, whatever the decoded photo's size was.
            workingBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(workingBitmap);
            mainLayout.draw(canvas);
            // The sticker views are removed after the capture because they are now part of the
            // bitmap; if kept, they would be drawn again over the new image.
            stickerLayer.removeAllViews();
            imageState.bitmap = workingBitmap;
            imageState.edited = true;
            this.mainImageView.setImageBitmap(imageState.bitmap);
            this.sceneLayout.setVisibility(View.GONE);
            this.frameContainer.setVisibility(View.GONE);
            this.seekLayout.setVisibility(View.GONE);

        } else if (this.textColorLayout.getVisibility() == View.VISIBLE) {

            // Text follows the same capture path as stickers but restores every panel itself and
            // returns early, so the shared tail below is skipped.
            if (textViews.size() > 0) {
                activeTextView.setInEdit(false);
            }
            workingBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(workingBitmap);
            mainLayout.draw(canvas);
            textLayer.removeAllViews();
            imageState.bitmap = workingBitmap;
            imageState.edited = true;
            this.mainImageView.setImageBitmap(imageState.bitmap);
            this.sceneLayout.setVisibility(View.GONE);
            this.frameContainer.setVisibility(View.GONE);
            this.seekLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.GONE);
            textColorLayout.setVisibility(View.GONE);
            return;
        } else {
            // Saving path. Both kinds of overlay are switched out of edit state before the
            // committed bitmap is written.
            if (stickerViews.size() > 0) {
                activeSticker.setInEdit(false);
            }

            if (activeTextView != null && textViews.size() > 0) {
                activeTextView.setInEdit(false);
            }
            // The share screen starts only when saving returned a path, and the path goes to
            // ShareImage under the key "path".
            String tempPath = imageFileManager.saveBitmapToFile(getActivity(), imageState.bitmap);
            imageFileManager.notifyMediaScanner(getActivity(), tempPath);
            if (tempPath != null) {
                Bundle bundle = new Bundle();
                bundle.putString("path", tempPath);
                ((HostActivity) getActivity()).startSubActivity(ShareImage.class.getName(), bundle);
            }
            return;
        }
        // Shared tail for the scene, frame and sticker commits: it hides the slider row and the
        // frame list and brings back the bottom bar.
        this.seekLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        frameRecycler.setVisibility(View.GONE);
    }


    /**
     * Creates a bubble with the current color and font, gives it a background bitmap scaled to
     * 350x350, wires up its listener, adds it over the whole text layer, appends it to textViews
     * and selects it. Each tap on Text adds another bubble.
     */
    public void addTextLayer() {

        final BubbleItem textLayer2 = new BubbleItem(getActivity(), android.support.v4.content.ContextCompat.getColor(getActivity(), colorResIds[selectedColorIndex]), 0L, fonts.get(selectedFontIndex));
        textLayer2.setBubbleBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.bubble_7_rb), 350, 350, true));
        textLayer2.setOperationListener(new BubbleItem.OperationListener() {
            @Override
            public void onDelete() {
                // The list and the layer are kept in step, so a deleted bubble is no longer
                // counted by the non-empty checks that guard activeTextView.
                textViews.remove(textLayer2);
                EditFragment.this.textLayer.removeView(textLayer2);
            }

            @Override
            public void onSelect(BubbleItem textLayer) {
                // The same exclusive selection as selectTextView, reached when the user taps an
                // existing bubble.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                activeTextView = textLayer;
                activeTextView.setInEdit(true);
            }

            @Override
            public void onEdit(BubbleItem textLayer) {
                // Points the shared dialog at this bubble before showing it, so TextSetListener
                // writes the confirmed text into the right bubble.
                textEditDialog.setBubble(textLayer);
                textEditDialog.show();
            }

            @Override
            public void onMoveToTop(BubbleItem textLayer) {
                // Moves the bubble to the end of the list unless it is already last. For [A, B,
                // C], moving A removes index 0, leaving [B, C], then adds A at index 2, giving [B,
                // C, A]. Only the list order changes here.
                int position = textViews.indexOf(textLayer);
                if (position != textViews.size() - 1) {
                    textViews.add((BubbleItem) textViews.remove(position));
                }
            }
        });
        // -1 is MATCH_PARENT in both directions, so the bubble view covers the whole text layer
        // and can be dragged anywhere over the image.
        this.textLayer.addView(textLayer2, new FrameLayout.LayoutParams(-1, -1));
        this.textViews.add(textLayer2);
        selectTextView(textLayer2);
    }

    /**
     * Binds the scene panel, hides the three portrait sliders until portrait mode asks for them,
     * and routes the five mode buttons to onClick and each slider to its own listener.
     */
    @SuppressLint("WrongConstant")
    public void bindEditViews(View layout) {
        sceneLayout = layout.findViewById(R.id.scenelayout);
        brightnessButton = layout.findViewById(R.id.brightness);
        contrastButton = layout.findViewById(R.id.contrast);
        saturationButton = layout.findViewById(R.id.saturation);
        portraitButton = layout.findViewById(R.id.portrait);
        vignetteButton = layout.findViewById(R.id.vignette);
        sceneSeekBar = layout.findViewById(R.id.seekbarScene);
        portraitSeekBar1 = layout.findViewById(R.id.seekbar1);
        portraitSeekBar2 = layout.findViewById(R.id.seekbar2);
        portraitSeekBar3 = layout.findViewById(R.id.seekbar3);
        this.portraitSeekBar1.setVisibility(View.GONE);
        this.portraitSeekBar2.setVisibility(View.GONE);
        this.portraitSeekBar3.setVisibility(View.GONE);

        brightnessButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        saturationButton.setOnClickListener(this);
        portraitButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        // Each slider has its own listener class because the listener fixes seekIndex, which is 0
        // for this one and 1 to 3 for the portrait sliders.
        sceneSeekBar.setOnSeekBarChangeListener(new ScenePrimarySeekListener());
        portraitSeekBar1.setOnSeekBarChangeListener(new SecondarySeekListener());
        portraitSeekBar2.setOnSeekBarChangeListener(new TertiarySeekListener());
        portraitSeekBar3.setOnSeekBarChangeListener(new QuaternarySeekListener());
    }


    /**
     * Shares the live session through the static HostActivity.sharedPhoto, so the filter screen
     * works on the same object, and starts it with request code 101. Unlike edit, this path has no
     * ad gate.
     */
    public void openFilterFragment(String action) {
        if (!this.isNavigating) {
            this.isNavigating = true;
            actionName = action;
            HostActivity.sharedPhoto = imageState;
            Bundle args = PhotoFilterFrag.createArguments(action);
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoFilterFrag.class.getName(), args, 101);
        }
    }


    /**
     * The ad failed to load with errorCode, so another ad is requested at once.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        loadRewardedAd();

    }

    /**
     * Requests a new ad so that one may be ready the next time the dialog opens.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        loadRewardedAd();

    }

    /**
     * Same launch path as openFilterFragment, also using request code 101, but with PhotoEditFrag.
     * This is the path behind the ad-gated Edit feature.
     */
    public void openEditFragment(String action) {
        if (!isNavigating) {
            isNavigating = true;
            actionName = action;
            HostActivity.sharedPhoto = imageState;
            Bundle args = PhotoEditFrag.createArguments(action);
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoEditFrag.class.getName(), args, 101);
        }
    }

    /**
     * Creates a sticker from stickerResIds[position], adds it over the whole sticker layer,
     * appends it to stickerViews and selects it, so the newest sticker is always the one in edit
     * state.
     */
    public void addSticker(int position) {
        final StickerImageView stickerView = new StickerImageView(getActivity());
        stickerView.setImageResource(stickerResIds[position]);
        stickerView.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public void onDelete() {
                // Keeps stickerViews and the sticker layer in step when a sticker deletes itself.
                stickerViews.remove(stickerView);
                stickerLayer.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerImageView stickerView) {
                // Switches off the active bubble and the previous sticker before marking the
                // tapped one.
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onMoveToTop(StickerImageView movedSticker) {
                // Same move-to-end reordering as for text bubbles, applied to stickerViews.
                int position = stickerViews.indexOf(movedSticker);
                if (position != stickerViews.size() - 1) {
                    stickerViews.add((StickerImageView) stickerViews.remove(position));
                }
            }
        });
        stickerLayer.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }


    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRewardedVideoCompleted() {

    }

    /**
     * Routes every button on this screen. Scene, Edit and Frame are gated: a stored flag of 0, the
     * default before any reward, opens the ad dialog, and any other value opens the feature.
     * Filter, Stickers and Text are never gated. The mode buttons only choose what the sliders
     * drive.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {

        if (view.getId() == R.id.scene) {
            // pendingMode is set before the check so the dialog and ad callbacks know which
            // feature to open or unlock.
            pendingMode = "1";
            if (AppDataLoaded.preferences.getInt("videoloaded1", 0) == 0) {
                showWatchAdDialog();
            } else {
                sceneLayout.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.VISIBLE);
                frameContainer.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.edit) {
            pendingMode = "2";
            if (AppDataLoaded.preferences.getInt("videoloaded2", 0) == 0) {
                showWatchAdDialog();
            } else {
                openEditFragment("ACTION_EDIT");
            }

        } else if (view.getId() == R.id.filter) {
            openFilterFragment("ACTION_FILTER");
        } else if (view.getId() == R.id.frame) {
            pendingMode = "3";
            if (AppDataLoaded.preferences.getInt("videoloaded3", 0) == 0) {
                showWatchAdDialog();
            } else {
                sceneLayout.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.GONE);
                frameContainer.setVisibility(View.GONE);
                frameContainer.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.stickers) {
            sceneLayout.setVisibility(View.GONE);
            frameRecycler.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.VISIBLE);
            textColorLayout.setVisibility(View.GONE);
            openStickerPicker(3);
        } else if (view.getId() == R.id.text) {
            sceneLayout.setVisibility(View.GONE);
            frameRecycler.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            textColorLayout.setVisibility(View.VISIBLE);
            addTextLayer();
        } else if (view.getId() == R.id.selectsticker) {
            openStickerPicker(3);
        } else if (view.getId() == R.id.brightness) {
            this.editMode = 1;
            hideSeekBars();
            seekLayout.setVisibility(View.VISIBLE);
            sceneSeekBar.setMax(150);
            sceneSeekBar.setProgress(modeProgress.get(0));
        } else if (view.getId() == R.id.contrast) {
            this.editMode = 2;
            hideSeekBars();
            seekLayout.setVisibility(View.VISIBLE);
            sceneSeekBar.setMax(10);
            sceneSeekBar.setProgress(modeProgress.get(1));
        } else if (view.getId() == R.id.portrait) {
            this.editMode = 4;
            showSeekBars();
            seekLayout.setVisibility(View.VISIBLE);
            sceneSeekBar.setMax(255);
            sceneSeekBar.setProgress(modeProgress.get(3));
            portraitSeekBar1.setMax(10);
            portraitSeekBar1.setProgress(portraitValues.get(0));
            portraitSeekBar2.setMax(10);
            portraitSeekBar2.setProgress(portraitValues.get(1));
            portraitSeekBar3.setMax(10);
            portraitSeekBar3.setProgress(portraitValues.get(2));
        } else if (view.getId() == R.id.saturation) {
            this.editMode = 3;
            hideSeekBars();
            seekLayout.setVisibility(View.VISIBLE);
            sceneSeekBar.setMax(10);
            sceneSeekBar.setProgress(modeProgress.get(2));
        } else if (view.getId() == R.id.vignette) {

            // 6 is handled by the task's last branch, which covers every mode other than 1 to 4,
            // and it stores the value at index 5.
            editMode = 6;
            hideSeekBars();
            seekLayout.setVisibility(View.VISIBLE);
            sceneSeekBar.setMax(255);
            sceneSeekBar.setProgress(modeProgress.get(5));
        }
    }


    /**
     * After super, it resumes the ad and clears isNavigating, so the filter and edit
     * screens can be launched again once onResume has run.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            rewardedVideoAd.resume(getActivity());
            this.isNavigating = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the ad before super. Any exception is only logged.
     */
    @Override
    public void onPause() {
        try {
            rewardedVideoAd.pause(getActivity());
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the color for future bubbles and recolors the active bubble when at least one
     * bubble exists.
     */
    class ColorSelectListener implements ItemAdapter.OnItemClickListener {
        ColorSelectListener() {
        }

        @Override
        public void onItemClick(ItemAdapter itemAdapter, int position) {
            selectedColorIndex = position;
            if (textViews.size() > 0) {
                activeTextView.setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), colorResIds[selectedColorIndex]));
            }
        }
    }

    /**
     * Remembers the font for future bubbles and applies it to the active bubble when at least one
     * bubble exists.
     */
    class FontSelectListener implements FontAdapter.OnFontClickListener {
        FontSelectListener() {
        }

        @Override
        public void onFontSelected(FontAdapter adapter, int position) {
            selectedFontIndex = position;
            if (textViews.size() > 0) {
                activeTextView.setTypeface(fonts.get(selectedFontIndex));
            }
        }
    }

    /**
     * The cast holds because the dialog only ever receives BubbleItem views, through setBubble in
     * onEdit.
     */
    class TextSetListener implements BubbleInputDialog.BubbleInputCallback {
        TextSetListener() {
        }

        @Override
        public void onInputConfirmed(View bubble, String text) {
            ((BubbleItem) bubble).setText(text);
        }
    }

    /**
     * Does nothing while the slider moves and runs one task per release, so a drag produces a
     * single filter pass.
     */
    class ScenePrimarySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Resets the base to the committed image so the new pass does not build on an earlier
            // preview.
            originalBitmap = imageState.bitmap;
            seekIndex = 0;
            // A contrast release at 0 is moved to 1 before the value is read, so the task gets 1,
            // the same as the contrast default.
            if (editMode == 2 && seekBar.getProgress() == 0) {
                seekBar.setProgress(1);
            }
            // The shared lists go in by reference, and the task records the new value in them.
            filterTask = new ImageFilterTask(getActivity(), seekBar.getProgress(), editMode, seekIndex, modeProgress, portraitValues);
            filterTask.execute();
        }

    }

    /**
     * First portrait sub-slider: seekIndex 1, which the task stores in portraitValues[0]. It acts
     * only in portrait mode, the only mode that shows this slider.
     */
    class SecondarySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            originalBitmap = imageState.bitmap;
            seekIndex = 1;
            if (editMode == 4) {

                filterTask = new ImageFilterTask(getActivity(), seekBar.getProgress(), editMode, seekIndex, modeProgress, portraitValues);
                filterTask.execute();
            }
        }

    }

    /**
     * Second portrait sub-slider: seekIndex 2, stored in portraitValues[1].
     */
    class TertiarySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            originalBitmap = imageState.bitmap;
            seekIndex = 2;
            if (editMode == 4) {

                filterTask = new ImageFilterTask(getActivity(), seekBar.getProgress(), editMode, seekIndex, modeProgress, portraitValues);
                filterTask.execute();
            }
        }

    }

    /**
     * Third portrait sub-slider: seekIndex 3, stored in portraitValues[2].
     */
    class QuaternarySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            originalBitmap = imageState.bitmap;
            seekIndex = 3;
            if (editMode == 4) {

                filterTask = new ImageFilterTask(getActivity(), seekBar.getProgress(), editMode, seekIndex, modeProgress, portraitValues);
                filterTask.execute();
            }
        }

    }


    // Reapplies every adjustment to the original bitmap, using the new value for the one being changed.
    private class ImageFilterTask extends AsyncTask<Void, Void, Void> {
        Context context;
        /**
         * mode copies editMode and subMode copies seekIndex; value is the released slider
         * position.
         */
        int mode;
        int subMode;
        int value;
        ArrayList<Integer> levels;
        ArrayList<Integer> params;

        /**
         * levels and params alias the fragment's modeProgress and portraitValues, so writes here
         * update the fragment's stored values directly.
         */
        public ImageFilterTask(Context context, int value, int editMode, int subMode, ArrayList<Integer> modeProgress, ArrayList<Integer> portraitValues) {
            this.context = context;
            this.value = value;
            this.mode = editMode;
            this.subMode = subMode;
            this.levels = modeProgress;
            this.params = portraitValues;
        }

        /**
         * Every branch runs the same five stages in the same order, starting from originalBitmap
         * and feeding each result into the next. The stages are fed levels[0], then levels[1] as a
         * float, then levels[2], then levels[3] with params scaled by 1/10, then levels[5]. Only
         * the stage matching mode and subMode receives value in place of its stored entry.
         */
        protected Void processImage(Void... voids) {
            if (this.mode == 1) {
                // Brightness records its value before running and the other branches record theirs
                // afterwards. The result is the same either way, because the branch feeds value in
                // directly.
                this.levels.set(0, this.value);
                workingBitmap = ImageProcessor.doBrightness(this.value, originalBitmap);
                workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                // Each portrait sub-value 0 to 10 becomes 0.0 to 1.0; for example, a stored 5 is
                // passed as 0.5.
                workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
            } else if (this.mode == 2) {
                workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                workingBitmap = ImageProcessor.doContrast((float) this.value, workingBitmap);
                workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                this.levels.set(1, this.value);
            } else if (this.mode == 3) {
                workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.value);
                workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                this.levels.set(2, this.value);
            } else if (this.mode == 4) {
                // subMode 0 is the main slider in portrait mode and goes to levels[3]. subModes 1
                // to 3 are the sub-sliders and go to params one index lower, so seekbar2 (subMode
                // 2) writes params[1].
                if (this.subMode == 0) {
                    workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                    workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                    workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                    workingBitmap = ImageProcessor.doColorOverlay(this.value, ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                    workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                    this.levels.set(3, this.value);
                } else if (this.subMode == 1) {
                    workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                    workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                    workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                    workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.value) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                    workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                    this.params.set(0, this.value);
                } else if (this.subMode == 2) {
                    workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                    workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                    workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                    workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.value) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                    workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                    this.params.set(1, this.value);
                } else if (this.subMode == 3) {
                    workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                    workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                    workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                    workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.value) / 10.0f, workingBitmap);
                    workingBitmap = new VignetteSubFilter(this.context, this.levels.get(5).intValue()).process(workingBitmap);
                    this.params.set(2, this.value);
                }

            } else {
                workingBitmap = ImageProcessor.doBrightness(this.levels.get(0).intValue(), originalBitmap);
                workingBitmap = ImageProcessor.doContrast((float) this.levels.get(1), workingBitmap);
                workingBitmap = ImageProcessor.doSaturation(workingBitmap, this.levels.get(2).intValue());
                workingBitmap = ImageProcessor.doColorOverlay(this.levels.get(3).intValue(), ((float) this.params.get(0)) / 10.0f, ((float) this.params.get(1)) / 10.0f, ((float) this.params.get(2)) / 10.0f, workingBitmap);
                workingBitmap = new VignetteSubFilter(this.context, this.value).process(workingBitmap);
                this.levels.set(5, this.value);
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        protected void showResult(Void result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                mainImageView.setImageBitmap(workingBitmap);
                sceneSeekBar.setEnabled(true);
                portraitSeekBar1.setEnabled(true);
                portraitSeekBar2.setEnabled(true);
                portraitSeekBar3.setEnabled(true);
            }
        }

        @Override
        protected Void doInBackground(Void... objects) {
            // The whole pipeline runs off the main thread, and the preview is shown only from
            // onPostExecute.
            return processImage(objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                sceneSeekBar.setEnabled(false);
                portraitSeekBar1.setEnabled(false);
                portraitSeekBar2.setEnabled(false);
                portraitSeekBar3.setEnabled(false);
            }
        }
    }
}
