/*
 * Drives the photo editor end to end under Robolectric. open stores the ad flags and opens the
 * editor on a generated photo through the Edit home tile. Each test then works the editor's panels
 * through clicks, slider releases and touches. Results are read from editor.imageState.bitmap, the
 * committed image, and from shown(), the bitmap in the main view, so a preview and a commit can be
 * told apart by identity. Screens the editor starts for a result are picked up with next, run as
 * their own SubActivity and handed back with returnFrom, which must follow them so the editor sees
 * the result before it resumes.
 */
package com.torrolio.bestbeautycamera;

import static com.torrolio.bestbeautycamera.AppDriver.done;
import static com.torrolio.bestbeautycamera.AppDriver.findText;
import static com.torrolio.bestbeautycamera.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo editor's jobs, opened from the home tile Edit on a photo made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Opaque ARGB with red 0x30 (48), green 0x60 (96) and blue 0xA0 (160); it is the generated
     * photo's background and the reference colour for near.
     */
    private static final int BLUE = 0xFF3060A0;

    /**
     * Both fields are set by open and are used only after it.
     */
    private SubActivity activity;
    private EditFragment editor;

    /** A 600x800 blue photo with a white top-left quarter; the three ad flags are stored first. */
    private void open(int adFlag) throws Exception {
        // commit writes synchronously, so the flags are in place before the editor reads them.
        // With 0 the scene and edit panels first show the ad dialog; with 11 they open directly,
        // as the tests show.
        AppDriver.app().getSharedPreferences("admanager_bestbeautycamera", Context.MODE_PRIVATE).edit()
                .putInt("videoloaded1", adFlag).putInt("videoloaded2", adFlag).putInt("videoloaded3", adFlag).commit();
        // Opens the editor through the home screen's Edit tile on a fresh 600x800 photo; the
        // helper returns the SubActivity hosting it.
        activity = AppDriver.openFromTile(R.id.editlayout, AppDriver.photo("edit.jpg", 600, 800, BLUE));
        // The editor fragment is found by its class name, which serves as its tag.
        editor = (EditFragment) activity.getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
    }

    private Bitmap shown() {
        // This is the bitmap in the main view right now: a preview while a panel shows one, and
        // the committed image otherwise.
        return ((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap();
    }

    private void click(int id) {
        // Clicks a view inside the editor's own layout, then runs the looper so posted work
        // finishes before the next assert.
        editor.rootView.findViewById(id).performClick();
        AppDriver.settle();
    }

    /** A tap on a button of another screen; its buttons ignore a second tap until the looper runs. */
    private static void press(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle();
    }

    /** Sets the slider and lets it go, as a drag that ends there; waits for the filter chain. */
    private void release(SeekBar bar, int progress) throws Exception {
        AppDriver.letGo(bar, progress);
        // The bar stays disabled while the chain works. At most 100 looper rounds run, so a bar
        // that never re-enables ends the wait instead of hanging the test.
        for (int i = 0; i < 100 && !bar.isEnabled(); i++) {
            AppDriver.settle();
        }
    }

    /** The screen the editor started (asserting its request code), started and settled. */
    private SubActivity next(Class<?> fragment, int requestCode) {
        // Takes the next queued start-for-result. The screen to host is chosen by the intent's
        // action, which holds the fragment class name.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(fragment.getName(), started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // Starts the SubActivity with the intent the editor built, so the screen gets the
        // arguments the editor put in it.
        return AppDriver.start(SubActivity.class, started.intent);
    }

    /** Hands the screen's result back to the editor, which then resumes, as Android does. */
    private void returnFrom(SubActivity screen) {
        // Pause, result, resume follows the platform order: onActivityResult reaches the editor
        // while it is paused, and its resume work then sees the new result.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // The result is keyed by the screen's own intent, so the shadow can match it to the
        // pending request code.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.settle();
    }

    /** Opens the sticker picker with the given button, taps a sticker and hands it back. */
    private void pickSticker(int button, int position) {
        click(button);
        // The picker is a separate screen started with request code 3; it hosts PhotoSaveFrag,
        // whose view is the sticker grid.
        SubActivity picker = next(PhotoSaveFrag.class, 3);
        GridView grid = (GridView) picker.getSupportFragmentManager().findFragmentByTag(PhotoSaveFrag.class.getName()).getView();
        // The position is passed as both position and id. The click alone sets the picker's
        // RESULT_OK.
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        returnFrom(picker);
    }

    private static void tap(View view, float x, float y) {
        // A press and a release at one point with no move between them.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static Bitmap snapshot(View view) {
        // Draws the view at its laid-out size into a new ARGB bitmap. Several tests call it only
        // for the draw pass and drop the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }


    private static int red(Bitmap bitmap, float fx, float fy) {
        // Samples the red channel at a fraction of the size. For example, fx 0.75 on a 600-wide
        // bitmap reads column 450, which in the blue area gives 48.
        return Color.red(bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy)));
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored, and each colour channel may differ by up to 11. For BLUE, a red value
        // from 37 to 59 passes.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    @Test
    public void openShowsThePhotoSizedToTheScreenWithDone() throws Exception {
        // Flag 0 is enough here, since no locked panel is opened.
        open(0);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap photo = shown();
        // Nothing is previewed yet, so the view shows the committed bitmap object itself.
        assertSame(editor.imageState.bitmap, photo);
        // The lower right is blue and the top-left eighth is white, so the photo is neither turned
        // nor mirrored.
        assertTrue(near(BLUE, photo.getPixel(photo.getWidth() * 3 / 4, photo.getHeight() * 3 / 4)));
        assertTrue(near(Color.WHITE, photo.getPixel(photo.getWidth() / 8, photo.getHeight() / 8)));
        // The layout fits the screen: its width is at most the screen width and its height is
        // below the screen height. It is either full width or taller than half the screen.
        assertTrue(editor.mainLayout.getWidth() <= screenWidth && editor.mainLayout.getHeight() < screenHeight);
        assertTrue(editor.mainLayout.getWidth() == screenWidth || editor.mainLayout.getHeight() > screenHeight / 2);
        // 600/800 = 0.75, so the layout keeps the photo's aspect ratio.
        assertEquals(0.75f, editor.mainLayout.getWidth() / (float) editor.mainLayout.getHeight(), 0.01f);
        assertEquals(editor.mainLayout.getWidth(), editor.mainImageView.getWidth());
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_done).isVisible());
    }

    @Test
    public void sceneSliderPreviewsDoneCommitsBackDiscards() throws Exception {
        // Flag 11 opens the scene panel without the ad dialog.
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.scene);
        assertEquals(View.VISIBLE, editor.sceneLayout.getVisibility());
        click(R.id.brightness);
        // Brightness 100 adds 100 to red, capped at 255: the blue area's red of 48 becomes 148.
        release(editor.sceneSeekBar, 100);
        assertEquals(Math.min(255, red(committed, 0.75f, 0.75f) + 100), red(shown(), 0.75f, 0.75f), 1);
        // The slider only previews; the committed bitmap stays the same object.
        assertSame(committed, editor.imageState.bitmap);
        // Two backs close the panel and drop the preview, so the view shows the committed bitmap
        // again.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(View.GONE, editor.sceneLayout.getVisibility());
        assertSame(committed, shown());

        click(R.id.scene);
        click(R.id.brightness);
        release(editor.sceneSeekBar, 60);
        // Done commits the preview and hides the panel: red 48 becomes 108.
        done(activity);
        assertEquals(View.GONE, editor.sceneLayout.getVisibility());
        assertEquals(red(committed, 0.75f, 0.75f) + 60, red(editor.imageState.bitmap, 0.75f, 0.75f), 1);
        assertSame(editor.imageState.bitmap, shown());

        // the next visit starts from the committed image: another slider adds no brightness again
        Bitmap brightened = editor.imageState.bitmap;
        click(R.id.scene);
        click(R.id.contrast);
        release(editor.sceneSeekBar, 1);
        // Contrast at progress 1 leaves red within 1 of the committed value, which shows the
        // earlier brightness is not applied a second time.
        assertEquals(red(brightened, 0.75f, 0.75f), red(shown(), 0.75f, 0.75f), 1);
    }

    @Test
    public void sceneChainKeepsEarlierSettingsAndPortraitSliders() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.scene);
        click(R.id.brightness);
        // Brightness 20 is kept when switching to the portrait sliders.
        release(editor.sceneSeekBar, 20);
        click(R.id.portrait);
        assertEquals(View.VISIBLE, editor.portraitSeekBar1.getVisibility());
        // The shared bar now moves under the portrait panel; the centre pixel below shows this did
        // not add brightness again.
        release(editor.sceneSeekBar, 100);
        release(editor.portraitSeekBar1, 5);
        int base = committed.getPixel(committed.getWidth() / 2, committed.getHeight() / 2);
        int preview = shown().getPixel(committed.getWidth() / 2, committed.getHeight() / 2);
        // Red gains 20 from brightness and 50 more from the first portrait slider at 5; green
        // gains only the 20.
        assertEquals(Color.red(base) + 20 + 50, Color.red(preview), 1);
        assertEquals(Color.green(base) + 20, Color.green(preview), 1);
        click(R.id.contrast);
        release(editor.sceneSeekBar, 0);
        // Contrast never goes below 1: a release at 0 leaves progress 1.
        assertEquals(1, editor.sceneSeekBar.getProgress());
        click(R.id.vignette);
        release(editor.sceneSeekBar, 255);
        // Full vignette keeps the centre's red as before, but darkens the bottom-right corner
        // until its blue is below 40.
        assertEquals(Color.red(preview), red(shown(), 0.5f, 0.5f), 1);
        assertTrue(Color.blue(shown().getPixel(shown().getWidth() - 1, shown().getHeight() - 1)) < 40);
    }

    @Test
    public void doneOnAFreshSceneOrFramePanelKeepsTheImage() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.scene);
        // Done with no slider moved commits an image whose content equals the old one.
        done(activity);
        assertTrue(committed.sameAs(editor.imageState.bitmap));
        click(R.id.scene);
        click(R.id.brightness);
        release(editor.sceneSeekBar, 100);
        // Leaving the brightness preview by back must not carry into the next panel's done.
        activity.onBackPressed();
        activity.onBackPressed();
        click(R.id.frame);
        // Done on the frame panel with no frame tapped leaves the content unchanged and shows the
        // committed bitmap.
        done(activity);
        assertTrue(committed.sameAs(editor.imageState.bitmap));
        assertSame(editor.imageState.bitmap, shown());
    }

    @Test
    public void frameTapLaysItOverDoneCommitsBackDiscards() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.frame);
        // The strip offers ten frames.
        assertEquals(10, editor.frameRecycler.getAdapter().getItemCount());
        // Tapping a frame previews it over the photo at the committed width.
        editor.frameRecycler.getChildAt(0).performClick();
        Bitmap framed = shown();
        assertEquals(committed.getWidth(), framed.getWidth());
        assertFalse(committed.sameAs(framed));
        // A single back drops the frame preview and hides the strip.
        activity.onBackPressed();
        assertSame(committed, shown());
        assertEquals(View.GONE, editor.frameRecycler.getVisibility());

        click(R.id.frame);
        editor.frameRecycler.getChildAt(1).performClick();
        framed = shown();
        done(activity);
        // Done commits the previewed bitmap object as it is and brings back the bottom bar.
        assertSame(framed, editor.imageState.bitmap);
        assertEquals(View.VISIBLE, editor.bottomLayout.getVisibility());
    }

    @Test
    public void lockedFeaturesAskForTheAdAndStayLocked() throws Exception {
        // With flag 0, the scene and edit panels are locked behind the ad dialog.
        open(0);
        click(R.id.scene);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The panel does not open while the dialog is up.
        assertEquals(View.GONE, editor.sceneLayout.getVisibility());
        findText(dialog.getWindow().getDecorView(), "Watch Ad !").performClick();
        AppDriver.settle();
        assertFalse(dialog.isShowing());
        // Watch Ad ends with this toast, and the panel opens anyway. The stored flag stays 0, so
        // the lock remains.
        assertEquals("Slow Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.sceneLayout.getVisibility());
        assertEquals(0, AppDriver.app().getSharedPreferences("admanager_bestbeautycamera", Context.MODE_PRIVATE).getInt("videoloaded1", 0));

        activity.onBackPressed();
        activity.onBackPressed();
        click(R.id.scene);
        // A new dialog appears on each visit; the earlier tap did not unlock anything.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        AppDriver.settle();
        assertFalse(dialog.isShowing());
        // Cancel leaves the panel closed.
        assertEquals(View.GONE, editor.sceneLayout.getVisibility());

        click(R.id.edit);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Watch Ad !").performClick();
        AppDriver.settle();
        // For the edit tools, Watch Ad goes on to start the tools screen with request code 101.
        next(PhotoEditFrag.class, 101);
    }

    @Test
    public void stickersArePickedMovedScaledRaisedDeletedAndBurnedIn() throws Exception {
        // Stickers are not behind the ad dialog, so flag 0 serves.
        open(0);
        pickSticker(R.id.stickers, 4);
        assertEquals(1, editor.stickerLayer.getChildCount());
        StickerImageView first = (StickerImageView) editor.stickerLayer.getChildAt(0);
        // Grid position 4 gives the big5 drawable, and a new sticker starts selected.
        assertTrue(first.getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.big5)));
        assertTrue(first.isInEdit());

        // Only the draw pass is needed here, before corners is read.
        snapshot(editor.mainLayout);
        float[] c = first.corners();
        // corners holds four x,y pairs. The pairs at indices 0,1 and 4,5 are opposite corners, so
        // their mean is the centre.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        touch(first, MotionEvent.ACTION_DOWN, cx, cy);
        touch(first, MotionEvent.ACTION_MOVE, cx - 20, cy - 10);
        touch(first, MotionEvent.ACTION_UP, cx - 20, cy - 10);
        float[] moved = first.corners();
        // A drag from inside moves the sticker by the same offset, here (-20, -10).
        assertEquals(c[0] - 20, moved[0], 0.5f);
        assertEquals(c[1] - 10, moved[1], 0.5f);
        double before = Math.hypot(moved[4] - moved[0], moved[5] - moved[1]);
        // Dragging the corner at indices 4,5 outward both scales and turns the sticker.
        touch(first, MotionEvent.ACTION_DOWN, moved[4], moved[5]);
        touch(first, MotionEvent.ACTION_MOVE, moved[4] + 10, moved[5] + 30);
        touch(first, MotionEvent.ACTION_UP, moved[4] + 10, moved[5] + 30);
        float[] turned = first.corners();
        // The diagonal grows, and the top edge's two y values now differ by more than 1, so the
        // edge is no longer level.
        assertTrue(Math.hypot(turned[4] - turned[0], turned[5] - turned[1]) > before);
        assertTrue(Math.abs(turned[3] - turned[1]) > 1);

        // A second sticker is picked with the other button; picking it deselects the first.
        pickSticker(R.id.selectsticker, 9);
        StickerImageView second = (StickerImageView) editor.stickerLayer.getChildAt(1);
        snapshot(editor.mainLayout);
        assertFalse(first.isInEdit());
        float[] s = second.corners();
        touch(second, MotionEvent.ACTION_DOWN, (s[0] + s[4]) / 2, (s[1] + s[5]) / 2);
        // It is moved 110 px right and down so it no longer covers the first sticker's corners.
        touch(second, MotionEvent.ACTION_MOVE, (s[0] + s[4]) / 2 + 110, (s[1] + s[5]) / 2 + 110);
        touch(second, MotionEvent.ACTION_UP, (s[0] + s[4]) / 2 + 110, (s[1] + s[5]) / 2 + 110);
        // A tap 8 px inside the first sticker's corner 0 selects it and deselects the second.
        tap(editor.stickerLayer, turned[0] + 8, turned[1] + 8);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());
        turned = first.corners();
        // Tapping the corner at indices 2,3 raises the sticker to the top of the layer.
        tap(editor.stickerLayer, turned[2], turned[3]);
        assertSame(first, editor.stickerLayer.getChildAt(1));
        // Tapping corner 0 of the selected sticker deletes it.
        tap(editor.stickerLayer, turned[0], turned[1]);
        assertEquals(1, editor.stickerLayer.getChildCount());
        assertSame(second, editor.stickerLayer.getChildAt(0));

        // Tapping the moved second sticker selects it again before done.
        tap(editor.stickerLayer, (s[0] + s[4]) / 2 + 110, (s[1] + s[5]) / 2 + 110);
        assertTrue(second.isInEdit());
        Bitmap plain = snapshot(editor.mainImageView);
        // Done burns the sticker into a bitmap the width of the layout and empties the layer.
        done(activity);
        Bitmap result = editor.imageState.bitmap;
        assertEquals(0, editor.stickerLayer.getChildCount());
        assertEquals(editor.mainLayout.getWidth(), result.getWidth());
        assertFalse(plain.sameAs(result));
        // Pixel (2,2) lies away from the sticker, so it stays as in the plain view.
        assertEquals(plain.getPixel(2, 2), result.getPixel(2, 2));
    }

    @Test
    public void textBubbleTakesColourFontAndCheckedTextThenBurnsIn() throws Exception {
        open(0);
        click(R.id.text);
        // Each tap on Text adds one bubble to the text layer.
        assertEquals(1, editor.textLayer.getChildCount());
        BubbleItem bubble = (BubbleItem) editor.textLayer.getChildAt(0);
        snapshot(editor.mainLayout);
        Bitmap plain = snapshot(bubble);
        // Colour 3 and then style 2 each change how the bubble draws.
        editor.colorRecycler.getChildAt(3).performClick();
        Bitmap coloured = snapshot(bubble);
        assertFalse(plain.sameAs(coloured));
        editor.textStyleRecycler.getChildAt(2).performClick();
        assertFalse(coloured.sameAs(snapshot(bubble)));

        float[] c = bubble.corners();
        // A tap on the bubble's centre opens the input dialog. The dialog is posted, hence the
        // extra settle.
        tap(editor.textLayer, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BubbleInputDialog && dialog.isShowing());
        EditText input = (EditText) dialog.findViewById(R.id.et_bubble_input);
        TextView count = (TextView) dialog.findViewById(R.id.tv_show_count);
        assertEquals("", input.getText().toString());
        // Text over the limit makes the counter show -1. Done is then refused with a toast, and
        // the dialog stays open.
        input.setText("abcdefghijabcdefghijabcdefghijabcdefghijabcdefghijabcdefghij\u4e2d\u4e2d\u4e2d\u4e2d");
        assertEquals("-1", count.getText().toString());
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        // Within the limit the counter shows 29, and done closes the dialog and sets the bubble's
        // text.
        input.setText("Hello \u4e2d");
        assertEquals("29", count.getText().toString());
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello \u4e2d", bubble.getText());

        click(R.id.text);
        BubbleItem second = (BubbleItem) editor.textLayer.getChildAt(1);
        snapshot(editor.mainLayout);
        // The second bubble appears where the first was, and is dragged 100 px away so the first
        // bubble's corners are free.
        touch(second, MotionEvent.ACTION_DOWN, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        touch(second, MotionEvent.ACTION_MOVE, (c[0] + c[4]) / 2 + 100, (c[1] + c[5]) / 2 + 100);
        touch(second, MotionEvent.ACTION_UP, (c[0] + c[4]) / 2 + 100, (c[1] + c[5]) / 2 + 100);
        // As with stickers, a tap inside corner 0 selects the first bubble, and a tap on the
        // corner at indices 2,3 raises it.
        tap(editor.textLayer, c[0] + 8, c[1] + 8);
        assertTrue(bubble.isInEdit() && !second.isInEdit());
        tap(editor.textLayer, c[2], c[3]);
        assertSame(bubble, editor.textLayer.getChildAt(1));

        Bitmap before = snapshot(editor.mainImageView);
        // Done burns the bubbles in, empties the layer and shows the bottom bar again.
        done(activity);
        assertEquals(0, editor.textLayer.getChildCount());
        assertFalse(before.sameAs(editor.imageState.bitmap));
        assertEquals(View.VISIBLE, editor.bottomLayout.getVisibility());
    }

    @Test
    public void filterScreenReturnsItsImageToTheEditor() throws Exception {
        open(0);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.filter);
        // The filter tool is its own screen, started with request code 101 like the edit tools.
        SubActivity filter = next(PhotoFilterFrag.class, 101);
        RecyclerView strip = (RecyclerView) filter.findViewById(R.id.filter_listView);
        // The strip has one entry per id in FilterResources.FILTER_IDS.
        assertEquals(FilterResources.FILTER_IDS.length, strip.getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        AppDriver.settle();
        // Done on the filter screen sets RESULT_OK, which returnFrom hands back.
        done(filter);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        returnFrom(filter);
        // A new bitmap is committed and shown. It has the same width, is still near blue in the
        // blue area, and the session is marked edited.
        assertNotSame(committed, editor.imageState.bitmap);
        assertSame(editor.imageState.bitmap, shown());
        assertEquals(committed.getWidth(), shown().getWidth());
        assertTrue(near(BLUE, shown().getPixel(shown().getWidth() * 3 / 4, shown().getHeight() * 3 / 4)));
        assertTrue(editor.imageState.edited);
    }

    @Test
    public void filterScreenOpensOnAPhotoKnownOnlyByItsPath() throws Exception {
        // No editor is used here. The shared session gets only a file path and no image view, and
        // the filter screen is started directly.
        HostActivity.sharedPhoto = new EditSession();
        HostActivity.sharedPhoto.setFileAndImageView(AppDriver.photo("path.jpg", 600, 800, BLUE).getPath(), null);
        // maxWidth and maxHeight are set to the photo's own size.
        HostActivity.sharedPhoto.maxWidth = 600;
        HostActivity.sharedPhoto.maxHeight = 800;
        SubActivity filter = AppDriver.start(SubActivity.class, new Intent(AppDriver.app(), SubActivity.class)
                .setAction(PhotoFilterFrag.class.getName()).putExtras(PhotoFilterFrag.createArguments("ACTION_FILTER")));
        done(filter);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The screen decoded the file itself. (500,700) lies outside the white 300x400 quarter, so
        // it is blue.
        assertTrue(near(BLUE, HostActivity.sharedPhoto.bitmap.getPixel(500, 700)));
    }

    @Test
    public void rotateAndFlipComeBackToTheEditor() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.edit);
        SubActivity tools = next(PhotoEditFrag.class, 101);
        // Net effect of the six presses: left then two rights is one right turn, and the two
        // horizontal flips cancel, leaving one vertical flip.
        press(tools, R.id.btnRotateLeft);
        press(tools, R.id.btnRotateRight);
        press(tools, R.id.btnRotateRight);
        press(tools, R.id.btnFlipV);
        press(tools, R.id.btnFlipH);
        press(tools, R.id.btnFlipH);
        done(tools);
        returnFrom(tools);
        Bitmap result = editor.imageState.bitmap;
        assertSame(result, shown());
        // A quarter turn swaps width and height.
        assertEquals(committed.getHeight(), result.getWidth());
        assertEquals(committed.getWidth(), result.getHeight());
        // The right turn moves the white top-left quarter to the top right, and the vertical flip
        // moves it to the bottom right; the top left is blue.
        assertTrue(near(Color.WHITE, result.getPixel(result.getWidth() * 7 / 8, result.getHeight() * 7 / 8)));
        assertTrue(near(BLUE, result.getPixel(result.getWidth() / 8, result.getHeight() / 8)));
    }

    @Test
    public void cropCutsToTheChosenModeAndComesBack() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.edit);
        SubActivity tools = next(PhotoEditFrag.class, 101);
        press(tools, R.id.btnCrop);
        // Crop in 1:1 mode keeps the width within 1 px and cuts the height to match it.
        press(tools, R.id.button1_1);
        done(tools);
        returnFrom(tools);
        Bitmap result = editor.imageState.bitmap;
        assertEquals(committed.getWidth(), result.getWidth(), 1);
        assertEquals(result.getWidth(), result.getHeight(), 1);
    }

    @Test
    public void closeAndBackOnTheEditScreenReturnNothing() throws Exception {
        open(11);
        Bitmap committed = editor.imageState.bitmap;
        click(R.id.edit);
        SubActivity tools = next(PhotoEditFrag.class, 101);
        press(tools, R.id.btnRotateRight);
        // Close discards the rotation. The result is RESULT_CANCELED, and the committed bitmap
        // stays the same object and is not recycled.
        press(tools, R.id.btnClose);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tools).getResultCode());
        returnFrom(tools);
        assertSame(committed, editor.imageState.bitmap);
        assertFalse(committed.isRecycled());

        click(R.id.edit);
        tools = next(PhotoEditFrag.class, 101);
        press(tools, R.id.btnFlipH);
        // Back on the tools screen also cancels.
        tools.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tools).getResultCode());
        returnFrom(tools);
        assertSame(committed, shown());
        // Drawing the layout would throw if the shown bitmap had been recycled.
        snapshot(editor.mainLayout);
    }

    @Test
    public void doneWithNoPanelSavesTheEditedImageAndShares() throws Exception {
        open(11);
        click(R.id.frame);
        editor.frameRecycler.getChildAt(2).performClick();
        // Done on the frame panel commits the frame.
        done(activity);
        Bitmap edited = editor.imageState.bitmap;
        // Done again with no panel open saves the committed image and starts the share screen with
        // the file's path.
        done(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getAction());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(AppSettings.getInstance().getSaveDirectory(activity), saved.getParent());
        // The last broadcast is the media scan for the saved file.
        Intent scan = shadowOf(AppDriver.app()).getBroadcastIntents().get(shadowOf(AppDriver.app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(edited.getWidth(), file.getWidth());
        assertEquals(edited.getHeight(), file.getHeight());
        // Samples along the anti-diagonal at f = 0.05, 0.20 and so on up to 0.95, with x from the
        // left and y from the bottom. Each decoded pixel must be near the edited one.
        for (float f = 0.05f; f < 1; f += 0.15f) {
            int x = (int) (edited.getWidth() * f), y = (int) (edited.getHeight() * (1 - f));
            assertTrue(near(edited.getPixel(x, y), file.getPixel(x, y)));
        }
    }
}
