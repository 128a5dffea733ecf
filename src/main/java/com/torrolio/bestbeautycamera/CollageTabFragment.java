/*
 * Hosts the bottom controls of a collage screen and forwards user actions to whichever collage
 * fragment is in place, either CollageFrameFragment or LegacyCollageFrameFragment. Taps arrive in
 * onClick, which dispatches on the view id. Each tap then slides one of four panels into view
 * through showPanel, switches collage mode through switchFragment, or calls the matching method on
 * the active collage fragment. All four panels follow one rule: translationY equal to the panel's
 * own height means hidden, and zero means shown. The collage fragments are looked up by their
 * class names, which switchFragment also uses as their tags, and one shared listener feeds both
 * border seek bars to the legacy fragment.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beautymakeup.fragment.LoadingFragment;

import java.util.Arrays;
import java.util.List;

public class CollageTabFragment extends Fragment {
    /**
     * Fired after the text panel is shown from the bText tap; the host registers it through
     * setCallback.
     */
    public interface OnTextSelectedListener {
        void onTextSelected();
    }

    /**
     * A single instance serves both border seek bars; onProgressChanged tells them apart by
     * reference.
     */
    private SeekBar.OnSeekBarChangeListener borderSeekBarListener = new BorderSeekBarListener();
    /**
     * Stays null unless setCallback is called, so the bText case checks it before use.
     */
    OnTextSelectedListener callback;
    /**
     * The bound view fields below stay null until ButterKnife.bind runs in onCreateView; no method
     * that touches them may run earlier.
     */
    @SuppressLint({"ResourceType"})
    @BindView(R.id.bottomBarEditImage)
    View bottomBarEditImage;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.contBottomBar)
    View contBottomBar;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.contRvFrame)
    View contRvFrame;
    /**
     * Built by loadFonts as a list view over typefaces, so it always holds the same 14 entries in
     * the same order.
     */
    public List<Typeface> fonts;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.freeCollage)
    TextView freeCollage;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.gridCollage)
    TextView gridCollage;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.sbCont)
    View sbCont;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.textcolor)
    View textcolor;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.textstyle)
    RecyclerView textstyle;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.background)
    TextView txtBackground;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.effects)
    TextView txtEffects;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.styles)
    TextView txtStyles;
    /**
     * The size must match the number of assignments in loadFonts; adding a font means growing this
     * array as well.
     */
    Typeface[] typefaces = new Typeface[14];
    /**
     * Colour resource ids in a fixed order, 52 entries, wrapped into colors when the fragment is
     * created.
     */
    Integer[] colorResIds = new Integer[]{R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g, R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m, R.color.n, R.color.o, R.color.p, R.color.q, R.color.r, R.color.s, R.color.t, R.color.u, R.color.v, R.color.w, R.color.x, R.color.y, R.color.z, R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1, R.color.g1, R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1, R.color.n1, R.color.o1, R.color.p1, R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1, R.color.v1, R.color.w1, R.color.x1, R.color.y1, R.color.z1};
    List<Integer> colors;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.colorrecycle)
    RecyclerView colorrecycle;
    int selectedColorIndex = 0;

    /**
     * Routes border changes only to LegacyCollageFrameFragment, so the bars do nothing while the
     * free collage is active.
     */
    class BorderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        BorderSeekBarListener() {
        }

        /**
         * fromUser is ignored, so programmatic setProgress calls, such as the reset in the
         * gridCollage case, reach the fragment too.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LegacyCollageFrameFragment collageFragment = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
            // Nothing is applied unless the lookup returns a fragment and its isVisible() is true;
            // before the legacy fragment exists, moves of the bars are dropped.
            if (collageFragment != null && collageFragment.isVisible()) {
                // The raw progress is passed on unchanged. For example, a margin bar at 5 calls
                // setFrameMargin(5).
                if (seekBar == CollageTabFragment.this.sbBorderMargin) {
                    collageFragment.setFrameMargin(progress);
                } else if (seekBar == CollageTabFragment.this.sbBorderRadius) {
                    collageFragment.setFrameCornerRadius(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Resets all three tabs to darkgray first, so exactly one tab ends up white even when the same
     * tab is tapped twice.
     */
    private void highlightTab(TextView txtTab) {
        this.txtStyles.setTextColor(getResources().getColor(R.color.darkgray));
        this.txtEffects.setTextColor(getResources().getColor(R.color.darkgray));
        this.txtBackground.setTextColor(getResources().getColor(R.color.darkgray));
        txtTab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Reads fourteen font files from the assets; the index of each assignment sets its position in
     * fonts.
     */
    private void loadFonts() {
        this.typefaces[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ALBURA.ttf");
        this.typefaces[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Blackout-2am.ttf");
        this.typefaces[2] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brainflower.ttf");
        this.typefaces[3] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CHI-TOWN.TTF");
        this.typefaces[4] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/COLLEGES.ttf");
        this.typefaces[5] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CookieMonster.ttf");
        this.typefaces[6] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Diner-Regular.ttf");
        this.typefaces[7] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dubtronic-Inline.otf");
        this.typefaces[8] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Feathergraphy.ttf");
        this.typefaces[9] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GrandHotel-Regular.otf");
        this.typefaces[10] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JennaSue.ttf");
        this.typefaces[11] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kabel.otf");
        this.typefaces[12] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/KOMIKAX_.ttf");
        this.typefaces[13] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/georgia_0.ttf");
        // Arrays.asList wraps the array without copying, so the list is fixed-size and later
        // writes to typefaces show through it.
        this.fonts = Arrays.asList(this.typefaces);
    }

    /**
     * Leaves edit mode only on the legacy fragment, yet always returns to the main bottom bar, so
     * the panels recover even when the free collage is active.
     */
    private void closeEditor() {
        LegacyCollageFrameFragment collageFragment = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
        if (collageFragment != null && collageFragment.isVisible()) {
            collageFragment.clearForeground();
        }
        showPanel(this.contBottomBar);
    }

    /**
     * Starts the slide-down only when the bar is not already at its hidden offset, which avoids
     * restarting an animation for a bar that is already hidden.
     */
    private void hideBottomBar() {
        if (this.contBottomBar.getTranslationY() != ((float) this.contBottomBar.getHeight())) {
            this.contBottomBar.animate().translationY((float) this.contBottomBar.getHeight());
        }
    }

    private void hideFrameList() {
        if (this.contRvFrame.getTranslationY() != ((float) this.contRvFrame.getHeight())) {
            this.contRvFrame.animate().translationY((float) this.contRvFrame.getHeight());
        }
    }

    private void hideEditImage() {
        if (this.bottomBarEditImage.getTranslationY() != ((float) this.bottomBarEditImage.getHeight())) {
            this.bottomBarEditImage.animate().translationY((float) this.bottomBarEditImage.getHeight());
        }
    }

    private void hideTextColor() {
        if (this.textcolor.getTranslationY() != ((float) this.textcolor.getHeight())) {
            this.textcolor.animate().translationY((float) this.textcolor.getHeight());
        }
    }

    /**
     * Adds the given fragment to the myContainer_fbBanner container.
     */
    private void showBannerFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_tab_collage, container, false);
        // Binds the annotated fields and the onClick handler to this layout; every later view
        // access depends on this step.
        ButterKnife.bind(this, view);
        ((SubActivity) getActivity()).isNetworkConnected();
        // Runs on every view creation, so a fresh LoadingFragment is supplied each time the view
        // is rebuilt.
        showBannerFragment(new LoadingFragment());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The colour and font lists are built here at creation and depend on no views, so they are
        // ready before any tab is used.
        super.onCreate(savedInstanceState);
        this.colors = Arrays.asList(this.colorResIds);
        loadFonts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before the simulated tap below, so the gridCollage progress
        // reset reaches it.
        this.sbBorderMargin.setOnSeekBarChangeListener(this.borderSeekBarListener);
        this.sbBorderRadius.setOnSeekBarChangeListener(this.borderSeekBarListener);
        // Passes the gridCollage view through onClick, which dispatches on its id, so the screen
        // starts in grid mode with its tab and bars set up.
        onClick(this.gridCollage);
    }

    /**
     * A later call replaces the previous listener, and passing null turns the text notification
     * off.
     */
    public void setCallback(OnTextSelectedListener callback) {
        this.callback = callback;
    }

    // Only one of the two collage fragments is kept; the other one is removed before the new one replaces the frame.
    public void switchFragment(String fragmentTag, String backStackName, Bundle bundle) {
        // fragmentTag must be a fragment class name, because it is used both as the tag and as the
        // class passed to Fragment.instantiate.
        if (fragmentTag.equals(CollageFrameFragment.class.getName())) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
            if (fragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } else if (fragmentTag.equals(LegacyCollageFrameFragment.class.getName())) {
            Fragment oldFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
            if (oldFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
            }
        }
        // A fragment already held under the same tag is removed before the new
        // instance is created.
        Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        // The new fragment is built by reflection from its class name, with the given bundle as
        // its arguments, and is placed under R.id.frame with its class name as the tag; all the
        // class-name lookups elsewhere depend on that tag.
        Fragment newFragment = Fragment.instantiate(getActivity(), fragmentTag, bundle);
        (backStackName != null ? getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, newFragment, fragmentTag).addToBackStack(backStackName)
                : getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, newFragment, fragmentTag)).commitAllowingStateLoss();
    }

    /**
     * Hides the other three known panels, then ensures the given one is visible and slides it to
     * zero. A view outside the four hides nothing but is still shown.
     */
    public void showPanel(View bottomBar) {
        if (bottomBar == this.bottomBarEditImage) {
            hideFrameList();
            hideBottomBar();
            hideTextColor();
        } else if (bottomBar == this.contBottomBar) {
            hideFrameList();
            hideEditImage();
            hideTextColor();
        } else if (bottomBar == this.contRvFrame) {
            hideBottomBar();
            hideEditImage();
            hideTextColor();
        } else if (bottomBar == this.textcolor) {
            hideBottomBar();
            hideEditImage();
            hideFrameList();
        }
        // 0 is View.VISIBLE; the check skips a redundant visibility change.
        if (bottomBar.getVisibility() != 0) {
            bottomBar.setVisibility(0);
        }
        // The animation starts only when the panel is off its shown position, so calling this for
        // a panel already shown is harmless.
        if (bottomBar.getTranslationY() != 0.0f) {
            bottomBar.animate().translationY(0.0f);
        }
    }

    // Closes the topmost open panel, or passes the back press on to the activity when none is open.
    public void handleBack() {
        // The checks run in a fixed order, frame list, then editor bar, then text colour panel, so
        // the first panel that is off its hidden offset decides the action.
        if (this.contRvFrame.getTranslationY() != ((float) this.contRvFrame.getHeight())) {
            showPanel(this.contBottomBar);
        } else if (this.bottomBarEditImage.getTranslationY() != ((float) this.bottomBarEditImage.getHeight())) {
            closeEditor();
        } else if (this.textcolor.getTranslationY() != ((float) this.textcolor.getHeight())) {
            showPanel(this.bottomBarEditImage);
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Every case returns at once, so exactly one action runs for each tap; ids that are not listed
     * fall to default and do nothing.
     */
    @SuppressLint({"WrongConstant"})
    @OnClick
    protected void onClick(View target) {
        switch (target.getId()) {
            case R.id.background:
                // The background tab shows the frame list (0 is VISIBLE) and removes the seek bar
                // container (8 is GONE).
                this.rvFrames.setVisibility(0);
                this.sbCont.setVisibility(8);
                highlightTab(this.txtBackground);
                // Both collage fragments are looked up, and CollageFrameFragment wins whenever it
                // is non-null with isVisible() true; the legacy fragment is tried only after that.
                CollageFrameFragment collageFragment = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollageFragment = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                if (collageFragment != null && collageFragment.isVisible()) {
                    collageFragment.updateRecyclerAdapter();
                    return;
                } else if (legacyCollageFragment != null && legacyCollageFragment.isVisible()) {
                    legacyCollageFragment.refreshAdapters();
                    return;
                } else {
                    return;
                }
            case R.id.btnClose:
                showPanel(this.contBottomBar);
                return;
            case R.id.btnStyle:
                showPanel(this.contRvFrame);
                return;
            case R.id.effects:
                highlightTab(this.txtEffects);
                this.rvFrames.setVisibility(8);
                this.sbCont.setVisibility(0);
                return;
            case R.id.freeCollage:
                // Acts only when the free collage is not already present with isVisible() true, so
                // repeated taps do not rebuild it.
                CollageFrameFragment collage = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                if (collage == null || !collage.isVisible()) {
                    updateCollageSelection(this.freeCollage);
                    // The effects tab and the seek bars are hidden because the border listener
                    // only drives LegacyCollageFrameFragment.
                    this.txtEffects.setVisibility(8);
                    this.sbCont.setVisibility(8);
                    switchFragment(CollageFrameFragment.class.getName(), null, getArguments());
                    return;
                }
                return;
            case R.id.gridCollage:
                LegacyCollageFrameFragment legacyCollage = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                if (legacyCollage == null || !legacyCollage.isVisible()) {
                    updateCollageSelection(this.gridCollage);
                    this.txtEffects.setVisibility(0);
                    // Sets default borders of margin 5 and radius 0 before the legacy fragment
                    // replaces the frame; if either bar already holds that value, no change event
                    // fires.
                    this.sbBorderMargin.setProgress(5);
                    this.sbBorderRadius.setProgress(0);
                    switchFragment(LegacyCollageFrameFragment.class.getName(), null, getArguments());
                    return;
                }
                return;
            case R.id.styles:
                this.rvFrames.setVisibility(0);
                this.sbCont.setVisibility(8);
                highlightTab(this.txtStyles);
                CollageFrameFragment collage2 = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollage2 = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                // This tab picks a fragment on the null check alone, so a CollageFrameFragment
                // held by the container is preferred even when its isVisible() is false.
                if (collage2 != null) {
                    collage2.refreshTemplates();
                    return;
                } else if (legacyCollage2 != null) {
                    legacyCollage2.reloadTemplates();
                    return;
                } else {
                    return;
                }
            case R.id.bClose:
                closeEditor();
                return;
            case R.id.bEdit:
                CollageFrameFragment collageFrameFragment = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollageFrameFragment = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                // The edit, filter, scene and sticker cases share this pattern: the free collage
                // is tried first, then the legacy one, and nothing happens when neither passes the
                // null and isVisible() checks.
                if (collageFrameFragment != null && collageFrameFragment.isVisible()) {
                    collageFrameFragment.openEditor("ACTION_EDIT");
                    return;
                } else if (legacyCollageFrameFragment != null && legacyCollageFrameFragment.isVisible()) {
                    legacyCollageFrameFragment.openEditor("ACTION_EDIT");
                    return;
                } else {
                    return;
                }
            case R.id.bFilter:
                CollageFrameFragment collageFragment3 = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollageFrameFragment3 = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                if (collageFragment3 != null && collageFragment3.isVisible()) {
                    collageFragment3.openFilter("ACTION_FILTER");
                    return;
                } else if (legacyCollageFrameFragment3 != null && legacyCollageFrameFragment3.isVisible()) {
                    legacyCollageFrameFragment3.openFilter("ACTION_FILTER");
                    return;
                } else {
                    return;
                }
            case R.id.bGallery:
                // The gallery is opened in multi-select mode but capped at one image.
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("is_multi_select", true);
                intent.putExtra("max_select_images", 1);
                // Request code 2 is the value the result handler must match to take the picked
                // image.
                getActivity().startActivityForResult(intent, 2);
                return;
            case R.id.bScene:
                CollageFrameFragment collageFrame = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment collageFrameLegacy = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                if (collageFrame != null && collageFrame.isVisible()) {
                    collageFrame.openScene("ACTION_EDIT");
                    return;
                } else if (collageFrameLegacy != null && collageFrameLegacy.isVisible()) {
                    collageFrameLegacy.openScene("ACTION_EDIT");
                    return;
                } else {
                    return;
                }
            case R.id.bSticker:
                CollageFrameFragment collageFragment2 = (CollageFrameFragment) getFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollageFragment2 = (LegacyCollageFrameFragment) getFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                if (collageFragment2 != null && collageFragment2.isVisible()) {
                    collageFragment2.openStickerPicker();
                    return;
                } else if (legacyCollageFragment2 != null && legacyCollageFragment2.isVisible()) {
                    legacyCollageFragment2.openStickerPicker();
                    return;
                } else {
                    return;
                }
            case R.id.bText:
                // The text colour panel slides in before the listener runs, so the host sees the
                // panel already opening.
                showPanel(this.textcolor);
                if (this.callback != null) {
                    this.callback.onTextSelected();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Swaps text colour and icon between the two mode tabs: the chosen tab gets white text with
     * the plain icon, and the other gets darkgray text with the icon ending in 1. Any other view
     * changes nothing.
     */
    private void updateCollageSelection(TextView collageType) {
        if (collageType == this.gridCollage) {
            this.gridCollage.setTextColor(getResources().getColor(R.color.white));
            this.gridCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid, 0, 0, 0);
            this.freeCollage.setTextColor(getResources().getColor(R.color.darkgray));
            this.freeCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.free1, 0, 0, 0);
        } else if (collageType == this.freeCollage) {
            this.gridCollage.setTextColor(getResources().getColor(R.color.darkgray));
            this.gridCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid1, 0, 0, 0);
            this.freeCollage.setTextColor(getResources().getColor(R.color.white));
            this.freeCollage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.free, 0, 0, 0);
        }
    }
}
