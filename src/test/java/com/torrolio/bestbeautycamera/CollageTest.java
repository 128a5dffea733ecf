/*
 * Robolectric tests for the collage screen. Each test opens it from the home Collage tile with a
 * red and a blue 300 by 450 photo, then drives it with taps, drags, two-finger pinches, slider
 * releases and results handed back from tool screens, and most tests end by saving and reading
 * pixels of the saved file. open() must run first because it sets the activity and tab fields that
 * the other helpers read. tool() stores the request intent, and handBack() reuses it, so each
 * handBack follows the tool() call for the same screen. The pixel helpers map a point in a cell or
 * sticker to the collage frame, scale it to the saved bitmap and compare colours within a
 * tolerance.
 */
package com.torrolio.bestbeautycamera;

import static com.torrolio.bestbeautycamera.AppDriver.done;
import static com.torrolio.bestbeautycamera.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The collage jobs, opened from the home tile Collage on two photos made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollageTest {

    /**
     * Channels are far enough apart that assertColor's tolerance of 40 per channel tells the
     * colours apart; RED and BLUE differ by 160 in red and 160 in blue.
     */
    private static final int RED = 0xFFC03020;
    private static final int BLUE = 0xFF2040C0;
    private static final int GREEN = 0xFF20A040;

    /**
     * Set by open(), or set directly by aMissingPhotoLeavesItsCellEmpty, and read by every helper
     * that taps or finds a fragment.
     */
    private SubActivity activity;
    /**
     * Holds the colour strips, the panels and the edit bar; tests read its fields to check
     * translations and to pick items.
     */
    private CollageTabFragment tab;
    /**
     * The intent from the latest tool() call; handBack passes it to receiveResult so the result is
     * matched to that request.
     */
    private Intent request;

    private void open() throws Exception {
        // Photo order matters: the tests expect tile 0 to show RED and tile 1 to show BLUE.
        activity = AppDriver.openFromTile(R.id.collagelayout, AppDriver.photo("red.jpg", 300, 450, RED),
                AppDriver.photo("blue.jpg", 300, 450, BLUE));
        tab = find(activity, CollageTabFragment.class);
    }

    private static <T> T find(Activity screen, Class<T> type) {
        // Fragments are looked up by a tag equal to the class's full name; findFragmentByTag gives
        // null when none has that tag, and casting null yields null, so grid() returns null once
        // the free collage is showing.
        return type.cast(((SubActivity) screen).getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private LegacyCollageFrameFragment grid() {
        return find(activity, LegacyCollageFrameFragment.class);
    }

    private static void click(View view) {
        view.performClick();
        AppDriver.settle();
    }

    private void tap(int id) {
        click(activity.findViewById(id));
    }

    /** Lays the strip out as the screen would show it and taps its item at position. */
    private static void pick(RecyclerView list, int position) {
        // A RecyclerView binds view holders only after it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is given a 2000 by 200 pixel size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // Two moves, halfway and then the full distance, are sent before the up. For example, a
        // drag from (50, 50) by (30, 40) moves through (65, 70) to (80, 90) and lifts at (80, 90).
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        AppDriver.settle();
    }

    /** Two fingers on view, around (x, y), moving apart from gap to gap2. */
    private static void pinch(View view, float x, float y, float gap, float gap2) {
        // Every synthetic event shares one down time and event time. Pointer ids 0 and 1 stay
        // fixed across the gesture so the receiver can follow each finger.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        // Each row holds the gap between the fingers and the action. Pointer index 1 is shifted
        // into the action bits, so the second finger is the one that goes down and then lifts.
        float[][] steps = {{gap, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)},
                {(gap + gap2) / 2, MotionEvent.ACTION_MOVE}, {gap2, MotionEvent.ACTION_MOVE},
                {gap2, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)}};
        // The first finger goes down alone, at the left end of the starting gap.
        touch(view, MotionEvent.ACTION_DOWN, x - gap / 2, y);
        for (float[] step : steps) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                // Finger 0 sits half the gap left of x and finger 1 half the gap right of it. With
                // x = 100 and a gap going from 20 to 400, the fingers start at 90 and 110, pass
                // through -5 and 205, and end at -100 and 300.
                at[i].x = x + (i == 0 ? -step[0] / 2 : step[0] / 2);
                at[i].y = y;
            }
            // Arguments after the coordinates: meta state 0, button state 0, precision 1 on both
            // axes, and device, edge flags, source and flags all 0.
            MotionEvent event = MotionEvent.obtain(now, now, (int) step[1], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            // The event came from obtain, so it goes back to the pool once it has been dispatched.
            event.recycle();
        }
        // The last finger lifts at the left end of the final gap, where finger 0 ended.
        touch(view, MotionEvent.ACTION_UP, x - gap2 / 2, y);
    }

    /** Done: returns the saved collage, after checking the media scanner and the share screen. */
    private Bitmap save() {
        // Pressing Done must open the share screen, write the file named in its "path" argument
        // and, as the latest broadcast, send a media-scanner scan for that same path.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        AppDriver.settle();
        ShareImage share = find(activity, ShareImage.class);
        assertNotNull("share screen", share);
        String path = share.getArguments().getString("path");
        assertTrue(new File(path).isFile());
        List<Intent> sent = shadowOf(AppDriver.app()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(path, sent.get(sent.size() - 1).getData().getPath());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The free collage replaces the grid, so the grid fragment is null then and the free
        // collage fragment supplies the layout aspect.
        BaseCollageFragment collage = grid() != null ? grid() : find(activity, CollageFrameFragment.class);
        // the whole collage, as arranged
        assertEquals(collage.currentLayout.aspectWidth / collage.currentLayout.aspectHeight,
                saved.getWidth() / (float) saved.getHeight(), 0.02f);
        return saved;
    }

    /** The saved pixel at (x, y) of the collage frame. */
    private static int pixel(Bitmap saved, View frame, float x, float y) {
        // The same scale is applied to x and y, so the saved bitmap is assumed to share the
        // frame's aspect ratio, which save() checks. With a 360-wide frame and a 1080-wide file
        // the scale is 3, so (100, 50) reads pixel (300, 150); the casts truncate.
        float scale = saved.getWidth() / (float) frame.getWidth();
        return saved.getPixel((int) (x * scale), (int) (y * scale));
    }

    /** Where (x, y) of view lies on the collage frame. */
    private static PointF onFrame(View view, View frame, float x, float y) {
        // Adds each ancestor's position, including any translation, until the frame is reached, so
        // view must be the frame or a descendant of it. When view is the frame, the point comes
        // back unchanged.
        for (View v = view; v != frame; v = (View) v.getParent()) {
            x += v.getX();
            y += v.getY();
        }
        return new PointF(x, y);
    }

    /**
     * fx and fy are fractions of the cell's size; 0.6 and 0.6 sample 60 percent across and 60
     * percent down.
     */
    private static int cellPixel(Bitmap saved, View frame, View cell, float fx, float fy) {
        PointF p = onFrame(cell, frame, cell.getWidth() * fx, cell.getHeight() * fy);
        return pixel(saved, frame, p.x, p.y);
    }

    private static void assertColor(String what, int expected, int actual) {
        // The largest difference over the three colour channels is taken and alpha is ignored. For
        // example, C03020 against B02818 gives differences of 16, 8 and 8, so the check passes.
        int d = Math.max(Math.abs(Color.red(expected) - Color.red(actual)), Math.max(
                Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(what + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), d < 40);
    }

    private static float brightness(int c) {
        // Sum of the three channels, from 0 to 765; BLUE gives 32 + 64 + 192 = 288, so "brighter
        // than BLUE by 150" means above 438.
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    /** Taps a tool button and starts the screen it asks for (checking its request code). */
    private SubActivity tool(int button, Class<?> fragment, int requestCode) {
        // The started screen's action must be the tool fragment's class name. The intent is then
        // used to start a SubActivity, which shows that tool.
        tap(button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(fragment.getName(), started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        request = started.intent;
        return AppDriver.start(SubActivity.class, request);
    }

    /** Hands the finished screen's result back to the collage screen, which then resumes. */
    private void handBack(Activity screen) {
        // The result is delivered between pause and resume, the order in which Android gives a
        // returning screen's result to an activity.
        assertTrue(screen.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.settle();
    }

    /** Sets the slider and lets it go, as a drag that ends there; waits for the work. */
    private static void release(SeekBar bar, int progress) throws Exception {
        AppDriver.letGo(bar, progress);
        AppDriver.settle();
    }

    /**
     * The first two-photo template (category 2) is used. Panning stops once the photo's corner
     * meets the cell's, zooming stops at four times the starting fill, and each cell keeps its own
     * photo when saved.
     */
    @Test
    public void gridFillsTheFirstTemplateWithThePhotos() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        PhotoItem first = FrameRepository.getInstance().getFramesByCategory(activity, 2).collagePhotos.get(0);
        assertEquals(first.aspectWidth, grid.currentLayout.aspectWidth);
        assertEquals(first.tiles.size(), grid.currentLayout.tiles.size());
        TouchImageView cell = (TouchImageView) grid.currentLayout.tiles.get(0).imageView;
        // A drag far to the right and down pans the photo until its top-left corner meets the cell's.
        float[] before = new float[9];
        cell.getImageMatrix().getValues(before);
        // A negative offset on at least one axis means the photo, scaled to fill, reaches past the
        // cell on that side.
        assertTrue(before[Matrix.MTRANS_X] < 0 || before[Matrix.MTRANS_Y] < 0);
        // The drag covers the full width and height of the cell, more than the overhang, so the
        // pan is clamped at 0.
        drag(cell, cell.getWidth() / 2f, cell.getHeight() / 2f, cell.getWidth(), cell.getHeight());
        float[] after = new float[9];
        cell.getImageMatrix().getValues(after);
        assertEquals(0f, after[Matrix.MTRANS_X], 0.5f);
        assertEquals(0f, after[Matrix.MTRANS_Y], 0.5f);
        // Two fingers spread far apart zoom it to four times the fill at most, still covering the cell.
        pinch(cell, cell.getWidth() / 2f, cell.getHeight() / 2f, 20, 400);
        float[] zoomed = new float[9];
        cell.getImageMatrix().getValues(zoomed);
        assertEquals(4 * before[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01f);
        assertTrue(zoomed[Matrix.MTRANS_X] <= 0 && zoomed[Matrix.MTRANS_Y] <= 0);
        Bitmap saved = save();
        int[] colors = {RED, BLUE};
        for (int i = 0; i < 2; i++) {
            View v = grid.currentLayout.tiles.get(i).imageView;
            // Sampling at 0.6 of each cell, cell 0 must read RED and cell 1 BLUE.
            assertColor("cell " + i, colors[i], cellPixel(saved, grid.frameLayout, v, 0.6f, 0.6f));
        }
    }

    /**
     * Covers photo counts 1 to 9. Each count needs at least one grid template and one free
     * template, every template must have exactly that many tiles, and every tile of a free
     * template must be a FrameSlot.
     */
    @Test
    public void everyPhotoCountHasGridAndFreeTemplatesWithOneCellAPhoto() {
        for (int count = 1; count <= 9; count++) {
            ProjectData frames = FrameRepository.getInstance().getFramesByCategory(AppDriver.app(), count);
            assertFalse("grid for " + count, frames.collagePhotos.isEmpty());
            assertFalse("free for " + count, frames.photos.isEmpty());
            List<PhotoItem> all = new ArrayList<>(frames.collagePhotos);
            all.addAll(frames.photos);
            for (PhotoItem template : all) {
                assertEquals("template for " + count, count, template.tiles.size());
            }
            for (PhotoItem template : frames.photos) {
                for (EditSession slot : template.tiles) {
                    assertTrue(slot instanceof FrameSlot);
                }
            }
        }
    }

    /**
     * In the styles panel, the adapter's item 1 becomes the layout object itself, and each cell is
     * placed at the tile's x scaled by frame width over aspect width.
     */
    @Test
    public void aTemplateFromTheStylesPanelReLaysThePhotos() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        tap(R.id.btnStyle);
        tap(R.id.styles);
        assertTrue(tab.rvFrames.getAdapter() instanceof LayoutDefAdapter);
        PhotoItem chosen = ((LayoutDefAdapter) tab.rvFrames.getAdapter()).items.get(1);
        pick(tab.rvFrames, 1);
        assertSame(chosen, grid.currentLayout);
        Bitmap saved = save();
        int[] colors = {RED, BLUE};
        for (int i = 0; i < chosen.tiles.size(); i++) {
            View v = chosen.tiles.get(i).imageView;
            // The image view's grandparent is the cell's container. For example, a tile x of 0.5
            // with aspect width 1 on a 360-wide frame lands at 180.
            assertEquals(Math.round(chosen.tiles.get(i).x * grid.frameLayout.getWidth() / chosen.aspectWidth),
                    Math.round(((View) v.getParent().getParent()).getX()));
            // Photos repeat in turn, RED then BLUE, when a template has more cells than photos.
            assertColor("cell " + i, colors[i % 2], cellPixel(saved, grid.frameLayout, v, 0.6f, 0.6f));
        }
    }

    /**
     * With a margin of 30 and a radius of 40, 15 pixels in from the cell's left edge is white, 45
     * pixels in is red, and 33 pixels in from the bottom-right corner is white.
     */
    @Test
    public void borderSlidersSpaceAndRoundTheCells() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        tap(R.id.btnStyle);
        tap(R.id.effects);
        release(tab.sbBorderMargin, 30);
        release(tab.sbBorderRadius, 40);
        Bitmap saved = save();
        // The photo's grandparent is the cell container, whose top-left is the origin the offsets
        // below are measured from.
        View cell = (View) grid.currentLayout.tiles.get(0).imageView.getParent().getParent();
        View frame = grid.frameLayout;
        PointF origin = onFrame(cell, frame, 0, 0);
        assertColor("margin", Color.WHITE, pixel(saved, frame, origin.x + 15, origin.y + cell.getHeight() / 2f));
        assertColor("inside", RED, pixel(saved, frame, origin.x + 45, origin.y + cell.getHeight() / 2f));
        assertColor("rounded corner", Color.WHITE,
                pixel(saved, frame, origin.x + cell.getWidth() - 33, origin.y + cell.getHeight() - 33));
    }

    /**
     * The background resource is read from the tag on item 5's frame view and scaled to the frame.
     * It is then sampled 15 pixels inside cell 0's left edge, within the 30 margin, where the
     * background shows.
     */
    @Test
    public void backgroundPanelSetsTheChosenBackground() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        tap(R.id.btnStyle);
        tap(R.id.effects);
        release(tab.sbBorderMargin, 30);
        tap(R.id.background);
        assertTrue(tab.rvFrames.getAdapter() instanceof BackgroundAdapter);
        RecyclerView list = tab.rvFrames;
        pick(list, 5);
        int res = (Integer) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.frame).getTag();
        Bitmap saved = save();
        View frame = grid.frameLayout;
        Bitmap bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), res),
                frame.getWidth(), frame.getHeight(), true);
        View cell = (View) grid.currentLayout.tiles.get(0).imageView.getParent().getParent();
        PointF p = onFrame(cell, frame, 15, cell.getHeight() / 2f);
        int expected = bg.getPixel((int) p.x, (int) p.y);
        // Keeps the check meaningful: a sample this dark cannot match the plain white margin by
        // chance.
        assertTrue(brightness(expected) < 600);
        assertColor("background", expected, pixel(saved, frame, p.x, p.y));
    }

    /**
     * Each free slot's view is a StickerView in the container, centred on the slot's centre times
     * frame width over aspect width and turned by the slot's rotation. Dragging the container at
     * the first photo's centre moves that photo, and the frame's corner shows the bg1s background.
     */
    @Test
    public void freeCollagePlacesThePhotosAsTheSlotsSay() throws Exception {
        open();
        tap(R.id.freeCollage);
        AppDriver.settle();
        CollageFrameFragment free = find(activity, CollageFrameFragment.class);
        assertNotNull(free);
        assertEquals(null, grid());
        View frame = free.frameLayout;
        float scale = frame.getWidth() / free.currentLayout.aspectWidth;
        List<StickerView> views = new ArrayList<>();
        for (EditSession tile : free.currentLayout.tiles) {
            FrameSlot slot = (FrameSlot) tile;
            StickerView view = (StickerView) slot.imageView;
            assertSame(free.container, view.getParent());
            PointF c = view.getCenter();
            assertEquals((slot.x + slot.width / 2) * scale, c.x, 2f);
            assertEquals((slot.y + slot.height / 2) * scale, c.y, 2f);
            float[] m = new float[9];
            view.matrix.getValues(m);
            // For a matrix turned by r and scaled by s, MSCALE_X is s·cos r and MSKEW_Y is s·sin
            // r, so atan2 gives back r; for example, 30 degrees at scale 2 gives atan2(1, 1.732),
            // which is 30.
            assertEquals(slot.rotation, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
            views.add(view);
        }
        StickerView first = views.get(0);
        PointF c = first.getCenter();
        drag(free.container, c.x, c.y, 30, 40);
        assertEquals(c.x + 30, first.getCenter().x, 1f);
        assertEquals(c.y + 40, first.getCenter().y, 1f);
        Bitmap saved = save();
        int[] colors = {RED, BLUE};
        for (int i = 0; i < views.size(); i++) {
            PointF p = views.get(i).getCenter();
            // Sampled 20 pixels below each centre; the tolerance allows for scaling.
            assertColor("photo " + i, colors[i % 2], pixel(saved, frame, p.x, p.y + 20));
        }
        Bitmap bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg1s),
                frame.getWidth(), frame.getHeight(), true);
        assertColor("default background", bg.getPixel(2, 2), pixel(saved, frame, 2, 2));
    }

    /**
     * In the free collage, btnStyle opens the templates strip at once. Picking item 2 rebuilds the
     * container with one child per tile, and picking background item 7 replaces the default.
     */
    @Test
    public void theFreeCollageTakesAnotherTemplateAndBackground() throws Exception {
        open();
        tap(R.id.freeCollage);
        CollageFrameFragment free = find(activity, CollageFrameFragment.class);
        tap(R.id.btnStyle);
        assertTrue(tab.rvFrames.getAdapter() instanceof LayoutDefAdapter);
        PhotoItem chosen = ((LayoutDefAdapter) tab.rvFrames.getAdapter()).items.get(2);
        pick(tab.rvFrames, 2);
        assertSame(chosen, free.currentLayout);
        assertEquals(chosen.tiles.size(), free.container.getChildCount());
        tap(R.id.background);
        pick(tab.rvFrames, 7);
        int res = (Integer) tab.rvFrames.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.frame).getTag();
        tap(R.id.btnClose);
        Bitmap saved = save();
        View frame = free.frameLayout;
        float scale = frame.getWidth() / chosen.aspectWidth;
        int[] colors = {RED, BLUE};
        for (int i = 0; i < chosen.tiles.size(); i++) {
            FrameSlot slot = (FrameSlot) chosen.tiles.get(i);
            // Sampled at the slot's horizontal centre, 60 percent down, converted from template
            // units to frame pixels.
            assertColor("photo " + i, colors[i], pixel(saved, frame, (slot.x + slot.width / 2) * scale, (slot.y + slot.height * 0.6f) * scale));
        }
        Bitmap bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), res),
                frame.getWidth(), frame.getHeight(), true);
        // The background is checked 3 pixels from the bottom-left corner, a point none of the
        // tests' photo checks sample.
        assertColor("background", bg.getPixel(3, frame.getHeight() - 3), pixel(saved, frame, 3, frame.getHeight() - 3));
    }

    /**
     * A down and an up on the first photo select it and bring the edit bar to translationY 0. The
     * gallery result replaces that photo with GREEN, and the scene tool then brightens the second
     * photo once it is tapped.
     */
    @Test
    public void toolsInTheFreeCollageActOnTheTappedPhoto() throws Exception {
        open();
        tap(R.id.freeCollage);
        CollageFrameFragment free = find(activity, CollageFrameFragment.class);
        StickerView first = (StickerView) free.currentLayout.tiles.get(0).imageView;
        StickerView second = (StickerView) free.currentLayout.tiles.get(1).imageView;
        PointF c = first.getCenter();
        touch(free.container, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(free.container, MotionEvent.ACTION_UP, c.x, c.y);
        AppDriver.settle();
        assertEquals(0f, tab.bottomBarEditImage.getTranslationY(), 0f);
        tap(R.id.bGallery);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(AppDriver.photo("green.jpg", 300, 450, GREEN).getPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", paths));
        AppDriver.settle();

        PointF d = second.getCenter();
        touch(free.container, MotionEvent.ACTION_DOWN, d.x, d.y);
        touch(free.container, MotionEvent.ACTION_UP, d.x, d.y);
        // A down and an up on the second photo have just selected it, so the scene tool is started
        // for that photo.
        SubActivity scene = tool(R.id.bScene, EditFragment2.class, 101);
        EditFragment2 editor = find(scene, EditFragment2.class);
        click(scene.findViewById(R.id.brightness));
        release(editor.sceneSeekBar, 120);
        done(scene);
        handBack(scene);
        Bitmap saved = save();
        // After the gallery result, the first photo shows GREEN and the second is at least 150
        // brighter than BLUE.
        assertColor("replaced", GREEN, pixel(saved, free.frameLayout, first.getCenter().x, first.getCenter().y + 20));
        int lit = pixel(saved, free.frameLayout, second.getCenter().x, second.getCenter().y + 20);
        assertTrue(Integer.toHexString(lit), brightness(lit) > brightness(BLUE) + 150);
    }

    /**
     * The gallery request must target GalleryActivity and allow one image. The returned
     * "selected_images" path becomes tile 0's imagePath, and its pixels are saved.
     */
    @Test
    public void replaceLoadsThePickedPhotoIntoTheSelectedCell() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        View cell0 = grid.currentLayout.tiles.get(0).imageView;
        click(cell0);
        assertEquals(0f, tab.bottomBarEditImage.getTranslationY(), 0f);
        tap(R.id.bGallery);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("max_select_images", 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(AppDriver.photo("green.jpg", 300, 450, GREEN).getPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", paths));
        AppDriver.settle();
        assertEquals(paths.get(0), grid.currentLayout.tiles.get(0).imagePath);

        Bitmap saved = save();
        int green = cellPixel(saved, grid.frameLayout, cell0, 0.6f, 0.6f);
        assertColor("replaced", GREEN, green);
        // the selected cell's red border is not saved
        PointF edge = onFrame(cell0, grid.frameLayout, 2, cell0.getHeight() * 0.6f);
        // A pixel 2 pixels inside the left edge matches the centre, so the selection border is
        // left out of the file.
        assertColor("edge", green, pixel(saved, grid.frameLayout, edge.x, edge.y));
    }

    /**
     * Done with nothing changed must keep BLUE. Then the sliders are released in turn: brightness
     * 100, saturation 0 on a slider of maximum 10, contrast 0 and vignette 255.
     */
    @Test
    public void sceneAppliesItsWholeChainToTheSelectedPhoto() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        EditSession tile = grid.currentLayout.tiles.get(1);
        click(tile.imageView);
        // Done with no slider moved keeps the photo
        SubActivity scene = tool(R.id.bScene, EditFragment2.class, 101);
        done(scene);
        handBack(scene);
        assertColor("kept", BLUE, tile.bitmap.getPixel(tile.bitmap.getWidth() / 2, tile.bitmap.getHeight() * 3 / 4));
        scene = tool(R.id.bScene, EditFragment2.class, 101);
        EditFragment2 editor = find(scene, EditFragment2.class);
        release(editor.sceneSeekBar, 100);
        click(scene.findViewById(R.id.saturation));
        assertEquals(10, editor.sceneSeekBar.getMax());
        release(editor.sceneSeekBar, 0);
        click(scene.findViewById(R.id.contrast));
        release(editor.sceneSeekBar, 0);
        // A release at 0 reads back as 1, the lowest value the contrast slider keeps.
        assertEquals(1, editor.sceneSeekBar.getProgress());
        click(scene.findViewById(R.id.vignette));
        release(editor.sceneSeekBar, 255);
        Bitmap shown = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4);
        // brighter and grey (brightness kept while saturation and vignette ran), darker at the corner
        assertTrue(Integer.toHexString(middle), brightness(middle) > brightness(BLUE) + 150);
        // Red within 12 of blue means saturation 0 has turned the blue photo grey.
        assertEquals(Color.red(middle), Color.blue(middle), 12);
        // The bottom-right pixel is under a third of the middle's brightness, which shows the
        // vignette.
        assertTrue(brightness(shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1)) < brightness(middle) / 3);
        done(scene);
        handBack(scene);
        // The image view shows the very bitmap stored on the tile.
        assertSame(tile.bitmap, ((BitmapDrawable) tile.imageView.getDrawable()).getBitmap());
        int saved = cellPixel(save(), grid.frameLayout, tile.imageView, 0.5f, 0.5f);
        assertTrue(Integer.toHexString(saved), brightness(saved) > brightness(BLUE) + 150);
        assertEquals(Color.red(saved), Color.blue(saved), 20);
    }

    /**
     * Rotating right turns the 300 by 450 photo into a landscape bitmap and sets the tile's edited
     * flag. Picking filter 3 on the other photo gives it a new bitmap, which its image view shows.
     */
    @Test
    public void editAndFilterResultsComeBackToTheSelectedPhoto() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        EditSession tile = grid.currentLayout.tiles.get(0);
        click(tile.imageView);
        SubActivity edit = tool(R.id.bEdit, PhotoEditFrag.class, 101);
        assertNotNull(find(edit, PhotoEditFrag.class));
        click(edit.findViewById(R.id.btnRotateRight));
        done(edit);
        handBack(edit);
        Bitmap rotated = ((BitmapDrawable) tile.imageView.getDrawable()).getBitmap();
        assertSame(tile.bitmap, rotated);
        assertTrue(tile.edited);
        assertTrue(rotated.getWidth() > rotated.getHeight());
        // the white quarter of the photo is now at its top right
        assertColor("turned", Color.WHITE, rotated.getPixel(rotated.getWidth() - 3, 3));

        click(grid.currentLayout.tiles.get(1).imageView);
        EditSession other = grid.currentLayout.tiles.get(1);
        SubActivity filter = tool(R.id.bFilter, PhotoFilterFrag.class, 101);
        assertNotNull(find(filter, PhotoFilterFrag.class));
        Bitmap before = other.bitmap;
        pick((RecyclerView) filter.findViewById(R.id.filter_listView), 3);
        done(filter);
        handBack(filter);
        assertNotSame(before, other.bitmap);
        assertSame(other.bitmap, ((BitmapDrawable) other.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void aPickedStickerShowsOverTheCollageAndMovesScalesAndGoes() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        click(grid.currentLayout.tiles.get(0).imageView);
        StickerImageView sticker = pickSticker(grid, 3);
        float[] c = sticker.corners();
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        drag(sticker, cx, cy, -20, 30);
        float[] moved = sticker.corners();
        assertEquals(c[0] - 20, moved[0], 1f);
        assertEquals(c[1] + 30, moved[1], 1f);
        float width = moved[2] - moved[0];
        drag(sticker, moved[4], moved[5], width / 4, width / 4);
        float[] scaled = sticker.corners();
        assertTrue(scaled[2] - scaled[0] > width * 1.2f);
        // a second sticker, deleted with its corner handle
        StickerImageView second = pickSticker(grid, 5);
        float[] d = second.corners();
        // A down and an up on corner 0 and 1 remove this sticker from the view tree and from the
        // list.
        touch(second, MotionEvent.ACTION_DOWN, d[0], d[1]);
        touch(second, MotionEvent.ACTION_UP, d[0], d[1]);
        assertEquals(null, second.getParent());
        assertEquals(1, grid.stickers.size());
        Bitmap art = sticker.getBitmap();
        int expected = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        // An opaque centre pixel, so the saved pixel is compared against the sticker's own colour.
        assertEquals(255, Color.alpha(expected));
        assertColor("sticker", expected, pixel(save(), grid.frameLayout, (scaled[0] + scaled[4]) / 2, (scaled[1] + scaled[5]) / 2));
    }

    /** Picks the sticker at position in the picker screen; returns it as drawn over the collage. */
    private StickerImageView pickSticker(LegacyCollageFrameFragment grid, int position) {
        // The sticker picker uses request code 3. Its fragment's root view is the GridView, and
        // the item id is passed as the position.
        SubActivity picker = tool(R.id.bSticker, PhotoSaveFrag.class, 3);
        GridView stickers = (GridView) find(picker, PhotoSaveFrag.class).getView();
        stickers.performItemClick(stickers.getChildAt(position), position, position);
        AppDriver.settle();
        handBack(picker);
        // The newest sticker is last in the list and must be a child of the frame.
        StickerImageView sticker = (StickerImageView) grid.stickers.get(grid.stickers.size() - 1);
        assertSame(grid.frameLayout, sticker.getParent());
        render(sticker);
        return sticker;
    }

    /**
     * The text tool adds one BubbleItem to the frame. Colour item 10 adds over 20 pixels of that
     * colour, style 4 changes the rendering, and tapping the bubble opens the input dialog. Once a
     * photo tap, or a tap on the free container, deselects a text, later picks leave it unchanged.
     */
    @Test
    public void theTextPanelAddsABubbleThatTheStripsAndTheDialogChange() throws Exception {
        open();
        LegacyCollageFrameFragment grid = grid();
        click(grid.currentLayout.tiles.get(0).imageView);
        tap(R.id.bText);
        assertEquals(0f, tab.textcolor.getTranslationY(), 0f);
        assertEquals(1, grid.overlays.size());
        BubbleItem bubble = (BubbleItem) grid.overlays.get(0);
        assertSame(grid.frameLayout, bubble.getParent());
        Bitmap plain = render(bubble);
        pick(tab.colorrecycle, 10);
        int color = activity.getResources().getColor(tab.colorResIds[10]);
        Bitmap colored = render(bubble);
        // Pixel counts compare RGB only, so anti-aliased alpha does not matter.
        assertTrue(count(colored, color) > count(plain, color) + 20);
        pick(tab.textstyle, 4);
        assertFalse(colored.sameAs(render(bubble)));
        float[] c = bubble.corners();
        touch(bubble, MotionEvent.ACTION_DOWN, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        touch(bubble, MotionEvent.ACTION_UP, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BubbleInputDialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Hi");
        click(dialog.findViewById(R.id.tv_action_done));
        assertEquals("Hi", bubble.getText());

        // deselected by a tap on a photo, or on the free collage's frame, a text keeps its look
        click(grid.currentLayout.tiles.get(1).imageView);
        Bitmap shown = render(bubble);
        pick(tab.colorrecycle, 3);
        pick(tab.textstyle, 2);
        assertTrue(shown.sameAs(render(bubble)));
        tap(R.id.freeCollage);
        CollageFrameFragment free = find(activity, CollageFrameFragment.class);
        PointF p = ((StickerView) free.currentLayout.tiles.get(0).imageView).getCenter();
        touch(free.container, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(free.container, MotionEvent.ACTION_UP, p.x, p.y);
        tap(R.id.bText);
        BubbleItem text = (BubbleItem) free.overlays.get(0);
        click(free.container);
        shown = render(text);
        pick(tab.colorrecycle, 3);
        pick(tab.textstyle, 2);
        assertTrue(shown.sameAs(render(text)));
    }

    // A photo file that is gone leaves its cell empty: the free collage's loading still ends, and
    // a replacement that is gone empties the cell.
    @Test
    public void aMissingPhotoLeavesItsCellEmpty() throws Exception {
        // gone.jpg sits in the same directory as a created photo but is never written itself; the
        // red photo exists only to give that directory.
        File gone = new File(AppDriver.photo("red.jpg", 300, 450, RED).getParentFile(), "gone.jpg");
        activity = AppDriver.openFromTile(R.id.collagelayout, AppDriver.photo("blue.jpg", 300, 450, BLUE), gone);
        tab = find(activity, CollageTabFragment.class);
        tap(R.id.freeCollage);
        CollageFrameFragment free = find(activity, CollageFrameFragment.class);
        // The progress bar is GONE, so the free collage finished loading although its second photo
        // failed.
        assertEquals(View.GONE, free.progressBar.getVisibility());
        EditSession first = free.currentLayout.tiles.get(0);
        assertNotNull(first.bitmap);
        PointF c = ((StickerView) first.imageView).getCenter();
        touch(free.container, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(free.container, MotionEvent.ACTION_UP, c.x, c.y);
        AppDriver.settle();
        tap(R.id.bGallery);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(gone.getPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", paths));
        AppDriver.settle();
        // Choosing the missing file as a replacement leaves the first tile with no bitmap.
        assertEquals(null, first.bitmap);
    }

    private static Bitmap render(View view) {
        // The view must have a non-zero size, since createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // ORing in 0xFF000000 makes both alphas 255, so 0x80C03020 counts as FFC03020.
                if ((b.getPixel(x, y) | 0xFF000000) == (color | 0xFF000000)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * With the style panel open, the first back closes it, returning the bottom bar to
     * translationY 0, and keeps the screen. The second back finishes the screen.
     */
    @Test
    public void backClosesTheOpenPanelThenTheScreen() throws Exception {
        open();
        tap(R.id.btnStyle);
        activity.onBackPressed();
        AppDriver.settle();
        assertFalse(activity.isFinishing());
        assertEquals(0f, tab.contBottomBar.getTranslationY(), 0f);
        activity.onBackPressed();
        AppDriver.settle();
        assertTrue(activity.isFinishing());
    }
}
