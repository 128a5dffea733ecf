/*
 * Checks the beauty screen end to end on photos generated here: each test draws a dark upright
 * band on a checkered ground, opens it through the home tile, then drives tabs, overlays and the
 * slider as a finger would and compares pixels of the shown bitmap with the original. Every slider
 * release waits until the progress bar hides, so pixel checks run on finished work. Child screens
 * for skin and filter start from the intent the tab sends, and their result is handed back with
 * receiveResult, so the order start, act, Done or back, then receiveResult is needed.
 */
package com.torrolio.bestbeautycamera;

import static com.torrolio.bestbeautycamera.AppDriver.done;
import static com.torrolio.bestbeautycamera.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The body and skin beauty screen's jobs, opened from the home tile on a photo made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyTest {

    /**
     * Light ground; its red channel (0xF0) stays far above the 80 threshold in bodyWidth, as does
     * the 0x90 of the checker squares.
     */
    private static final int GROUND = 0xFFF0F0F0;
    /**
     * Dark body colour, red 0x20, well below that threshold even after JPEG noise.
     */
    private static final int BODY = 0xFF202020;

    /**
     * Both are set by open, which every test calls first.
     */
    private SubActivity activity;
    private Beauty beauty;

    /**
     * A w x h photo: a dark upright band (the body) over the middle fifth, on a ground checkered
     * in 6 px squares, opened from the home tile.
     */
    private void open(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GROUND);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xFF909090);
        for (int y = 0; y < h; y += 6) {
            // Band y/6 even starts at x 0 and odd at x 6, with a 12 px step, so neighbouring bands
            // alternate and form a checkerboard whose texture shows any row a tool shifted or
            // resampled.
            for (int x = (y / 6) % 2 * 6; x < w; x += 12) {
                canvas.drawRect(x, y, x + 6, y + 6, paint);
            }
        }
        paint.setColor(BODY);
        // For w 600 this covers columns 240 to 359, the 120 px band that the waist and hip tools
        // widen or narrow.
        canvas.drawRect(w * 2 / 5, 0, w * 3 / 5, h, paint);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "body.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps colours near the drawn values, so the red threshold cleanly separates
        // body from ground.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        activity = AppDriver.openFromTile(R.id.beautify, file);
        beauty = (Beauty) activity.getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
    }

    private Bitmap shown() {
        // Returns the very bitmap object the image view holds, so assertSame can check which
        // object compare, cancel or filter handed back.
        return ((BitmapDrawable) beauty.imageView.getDrawable()).getBitmap();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // A single move carries the whole offset, so a guide or overlay jumps straight to the end
        // point.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Drags an overlay as a finger on the photo frame does, by the top left of its visible
     * (scaled) shape, off its scale handle, so that its centre comes to x in the frame.
     */
    private static void moveTo(View overlay, float x) {
        // With the default centre pivot the visible left edge sits width*(1-scaleX)/2 in from
        // getX, and the extra 4 px keeps the touch inside the shape; e.g. a 200 px overlay at
        // scale 0.5 and x 100 is grabbed at 100+50+4 = 154.
        float grabX = overlay.getX() + overlay.getWidth() * (1 - overlay.getScaleX()) / 2 + 4;
        float grabY = overlay.getY() + overlay.getHeight() * (1 - overlay.getScaleY()) / 2 + 4;
        // The touch goes to the parent frame, which moves the overlay; dx is the target minus the
        // current centre.
        drag((View) overlay.getParent(), grabX, grabY, x - overlay.getX() - overlay.getWidth() / 2f, 0);
        // Fails if the frame clamped or ignored the drag.
        assertEquals(x, overlay.getX() + overlay.getWidth() / 2f, 0.5f);
    }

    /** Moves the slider to progress and lets go, as a user's release does, then waits for the work. */
    private void release(SeekBar bar, int progress) throws Exception {
        AppDriver.letGo(bar, progress);
        // i == 0 forces at least one settle even if the bar has not turned visible yet; after that
        // it waits up to 40 rounds while the bar shows.
        for (int i = 0; i < 40 && (i == 0 || beauty.progressBar.getVisibility() == View.VISIBLE); i++) {
            AppDriver.settle();
        }
        assertEquals(View.GONE, beauty.progressBar.getVisibility());
    }

    /** Opens a tab's tool, presses Start and releases the slider at progress. */
    private Bitmap runTool(int tab, int progress) throws Exception {
        activity.findViewById(tab).performClick();
        AppDriver.settle();
        beauty.btnStart.performClick();
        release(beauty.seekBar, progress);
        return shown();
    }

    /** Width of the dark body run in row y, from the first dark pixel on. */
    private static int bodyWidth(Bitmap bitmap, int y) {
        int x = 0;
        // Skips ground and checker pixels (red above 80). The row must hold a dark pixel whose run
        // ends before the right edge, or getPixel goes out of range and throws.
        while (Color.red(bitmap.getPixel(x, y)) > 80) {
            x++;
        }
        int start = x;
        while (Color.red(bitmap.getPixel(x, y)) <= 80) {
            x++;
        }
        return x - start;
    }

    private static boolean sameRow(Bitmap a, Bitmap b, int ya, int yb) {
        for (int x = 0; x < a.getWidth(); x++) {
            // Exact pixel equality, so any shifted or resampled row fails; b must be at least as
            // wide as a.
            if (a.getPixel(x, ya) != b.getPixel(x, yb)) {
                return false;
            }
        }
        return true;
    }

    private static float brightness(Bitmap bitmap) {
        long sum = 0;
        // Sums the green channel of every 7th pixel each way; it is a sum, not a mean, so only
        // bitmaps of the same size compare fairly.
        for (int y = 0; y < bitmap.getHeight(); y += 7) {
            for (int x = 0; x < bitmap.getWidth(); x += 7) {
                sum += Color.green(bitmap.getPixel(x, y));
            }
        }
        return sum;
    }

    @Test
    public void photoOpensFittedTo1500WithTheTabs() throws Exception {
        // The longer side, 3000, is fitted to 1500, a factor of 0.5, so 1200 becomes 600.
        open(1200, 3000);

        Bitmap photo = shown();
        assertEquals(600, photo.getWidth());
        assertEquals(1500, photo.getHeight());
        assertEquals(View.VISIBLE, beauty.bottomBar.getVisibility());
        // No tool is open yet, so only the tab bar shows.
        assertEquals(View.GONE, beauty.btnStart.getVisibility());
        assertEquals(View.GONE, beauty.seekBar.getVisibility());
    }

    @Test
    public void heightStretchesBetweenTheDraggedGuides() throws Exception {
        open(600, 1500);
        Bitmap photo = shown();
        activity.findViewById(R.id.tab_height).performClick();
        AppDriver.settle();
        // Dragging the hip guide 60 px down from y 5 shows up as its Y translation.
        drag(beauty.viewHip, 10, 5, 0, 60);
        assertEquals(60f, beauty.viewHip.getTranslationY(), 0.5f);
        beauty.btnStart.performClick();
        assertEquals(View.VISIBLE, beauty.seekBar.getVisibility());

        release(beauty.seekBar, 20);
        release(beauty.seekBar, 50);

        // 50 steps of a 1500-high photo (100 steps) add 50 rows, all between the guides; the
        // second release runs afresh rather than handing back the first one's result.
        Bitmap stretched = shown();
        assertEquals(1550, stretched.getHeight());
        // Rows above topBound keep their pixels, the bottom row moves down by the 50 added rows
        // (1499 to 1549), and a row inside the stretched span changes.
        int hip = (int) beauty.topBound;
        assertTrue(hip > 100 && hip < 1400);
        assertTrue(sameRow(photo, stretched, hip - 2, hip - 2));
        assertTrue(sameRow(photo, stretched, 1499, 1549));
        assertFalse(sameRow(photo, stretched, hip + 100, hip + 100));
    }

    @Test
    public void waistWidensAndHipNarrowsTheBodyInTheMovedShape() throws Exception {
        open(600, 900);
        Bitmap photo = shown();
        activity.findViewById(R.id.tab_waist).performClick();
        AppDriver.settle();
        assertEquals(0f, beauty.waistView.getTranslationX(), 0.5f);
        // Shifts the waist shape 4 px right of centre, so Start takes a moved region.
        moveTo(beauty.waistView, beauty.frameLayout.getWidth() / 2f + 4);
        beauty.btnStart.performClick();
        release(beauty.seekBar, 10);
        // The rectangle Start took: left, top, width, height in photo pixels.
        int middle = beauty.waistView.regionTop + beauty.waistView.regionHeight / 2;
        // The region must span the band's columns 240 to 359 for the widening to act across the
        // whole body.
        assertTrue(beauty.waistView.regionLeft < 240 && beauty.waistView.regionLeft + beauty.waistView.regionWidth > 360);

        // 10 steps add 10 px to the dark run at the region's middle row, while row 0, outside the
        // region, is unchanged.
        assertEquals(bodyWidth(photo, middle) + 10, bodyWidth(shown(), middle));
        assertTrue(sameRow(photo, shown(), 0, 0));

        // The two backs leave the slider and then the tool, which restores the unedited photo, so
        // the hip tool runs on the original and narrows the band by 10.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(bodyWidth(photo, middle) - 10, bodyWidth(runTool(R.id.tab_hip, 10), middle));
    }

    @Test
    public void shapesMoveOverTheWholePhotoWidth() throws Exception {
        open(600, 900);
        int[] tabs = {R.id.tab_waist, R.id.tab_breast};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            AppDriver.settle();
            View shape = tab == R.id.tab_waist ? beauty.waistView : beauty.breastView1;
            // Half the scaled width, so centring there puts the visible shape against the left
            // edge; the second move puts it against the right edge less one pixel.
            float half = shape.getWidth() * shape.getScaleX() / 2;
            moveTo(shape, half);
            moveTo(shape, beauty.frameLayout.getWidth() - half - 1);
            activity.onBackPressed();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void breastSmoothsInsideBothPlacedOvals() throws Exception {
        open(600, 900);
        Bitmap photo = shown();
        activity.findViewById(R.id.tab_breast).performClick();
        AppDriver.settle();
        // The ovals start a quarter of the photo's width left and right of its centre.
        float width = beauty.frameLayout.getWidth();
        assertEquals(width / 4, beauty.breastView1.getX() + width / 2, 0.5f);
        assertEquals(width * 3 / 4, beauty.breastView2.getX() + width / 2, 0.5f);
        // An uneven pair, 60 px left and 80 px right of centre, so each region's position is
        // checked on its own.
        moveTo(beauty.breastView1, width / 2 - 60);
        moveTo(beauty.breastView2, width / 2 + 80);
        beauty.btnStart.performClick();
        release(beauty.seekBar, 5);

        Bitmap result = shown();
        OvalView[] ovals = {beauty.breastView1, beauty.breastView2};
        float[] placed = {width / 2 - 60, width / 2 + 80};
        for (int i = 0; i < 2; i++) {
            OvalView oval = ovals[i];
            // Frame x maps to photo x by 600 / frame width, and the region's centre must land
            // within 2 photo pixels of the placed point.
            assertEquals(placed[i] * 600 / width, oval.regionLeft + oval.regionWidth / 2f, 2f);
            int changed = 0;
            for (int py = oval.regionTop; py < oval.regionTop + oval.regionHeight; py++) {
                for (int px = oval.regionLeft; px < oval.regionLeft + oval.regionWidth; px++) {
                    changed += photo.getPixel(px, py) != result.getPixel(px, py) ? 1 : 0;
                }
            }
            // More than 20 changed pixels in each region shows that both ovals were smoothed, not
            // just one.
            assertTrue(changed > 20);
        }
        // The bottom row lies outside both regions and stays as it was.
        assertTrue(sameRow(photo, result, 899, 899));
    }

    @Test
    public void holdingCompareShowsTheOriginal() throws Exception {
        open(600, 900);
        Bitmap photo = shown();
        Bitmap preview = runTool(R.id.tab_height, 20);

        // Holding compare swaps in the original bitmap object, and releasing puts the same preview
        // object back.
        touch(beauty.imgCompare, MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(photo, shown());
        touch(beauty.imgCompare, MotionEvent.ACTION_UP, 5, 5);
        assertSame(preview, shown());
    }

    @Test
    public void skinDoneReturnsTheSmoothedWhitenedImageAndBackNothing() throws Exception {
        open(300, 450);
        Bitmap photo = shown();
        activity.findViewById(R.id.tab_beauty).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The skin screen is another SubActivity whose intent action names the fragment it shows.
        assertEquals(BeautyFragment.class.getName(), request.getAction());
        SubActivity skin = AppDriver.start(SubActivity.class, request);
        release((SeekBar) skin.findViewById(R.id.fragment_beauty_skin_seekbar), 10);
        release((SeekBar) skin.findViewById(R.id.fragment_beauty_white_seekbar), 80);
        done(skin);
        assertTrue(skin.isFinishing());
        // The result is handed back by hand, as the framework would on finish.
        shadowOf(activity).receiveResult(request, shadowOf(skin).getResultCode(), shadowOf(skin).getResultIntent());

        Bitmap smoothed = shown();
        assertNotSame(photo, smoothed);
        // Whitening at 80 must lift the sampled green sum by more than 10 percent.
        assertTrue(brightness(smoothed) > brightness(photo) * 1.1f);

        activity.findViewById(R.id.tab_beauty).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        skin = AppDriver.start(SubActivity.class, request);
        skin.onBackPressed();
        assertTrue(skin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skin).getResultCode());
        shadowOf(activity).receiveResult(request, shadowOf(skin).getResultCode(), shadowOf(skin).getResultIntent());
        // Back from the skin screen cancels, and the shown bitmap stays the exact smoothed object.
        assertSame(smoothed, shown());
    }

    @Test
    public void filterResultComesBackToBeauty() throws Exception {
        open(300, 450);
        Bitmap photo = shown();
        activity.findViewById(R.id.tab_filter).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFilterFrag.class.getName(), request.getAction());
        SubActivity filter = AppDriver.start(SubActivity.class, request);
        android.support.v7.widget.RecyclerView list = filter.findViewById(R.id.filter_listView);
        list.getChildAt(1).performClick();
        done(filter);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The filtered bitmap is read from the shared holder before receiveResult, since handling
        // the result clears it, as the last assert checks.
        Bitmap filtered = HostActivity.sharedPhoto.bitmap;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        assertSame(filtered, shown());
        assertNotSame(photo, filtered);
        assertNull(HostActivity.sharedPhoto);
    }

    @Test
    public void doneCommitsTheToolThenSavesScansAndShares() throws Exception {
        open(600, 1500);
        // 100 steps on a 1500-high photo add 100 rows.
        Bitmap stretched = runTool(R.id.tab_height, 100);
        // The first Done commits the open tool and goes back to the tab bar; the second saves and
        // opens the share fragment.
        done(activity);
        assertEquals(View.VISIBLE, beauty.bottomBar.getVisibility());
        done(activity);

        ShareImage share = (ShareImage) activity.getSupportFragmentManager().findFragmentByTag(ShareImage.class.getName());
        String path = share.getArguments().getString("path");
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, saved);
        // The committed stretch, fitted back into 1500 x 1500.
        assertEquals(1600, stretched.getHeight());
        assertEquals(1500, saved.outHeight);
        // 600 x 1600 fitted so its height is 1500 gives a width of 600*1500/1600 = 562 in integer
        // math.
        assertEquals(600 * 1500 / 1600, saved.outWidth);
        // The first broadcast is the media scan of the saved file's path.
        Intent scan = shadowOf(AppDriver.app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(path, scan.getData().getPath());
    }

    @Test
    public void afterSharingAndComingBackATabOpensItsTool() throws Exception {
        open(300, 450);
        runTool(R.id.tab_waist, 4);
        done(activity);
        done(activity);
        activity.onBackPressed();
        AppDriver.settle();
        // Fetched again by tag, so the checks run on the instance the manager now holds.
        beauty = (Beauty) activity.getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
        assertEquals(View.VISIBLE, beauty.bottomBar.getVisibility());

        activity.findViewById(R.id.tab_breast).performClick();
        AppDriver.settle();
        assertEquals(View.VISIBLE, beauty.breastView1.getVisibility());
    }

    @Test
    public void backGoesSliderToolsMenuThenCloses() throws Exception {
        open(300, 450);
        Bitmap photo = shown();
        runTool(R.id.tab_waist, 10);

        // Each back steps out one level: slider to Start with the shape and the original photo,
        // then to the tab bar, and only then does the activity finish.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, beauty.btnStart.getVisibility());
        assertEquals(View.VISIBLE, beauty.waistView.getVisibility());
        assertSame(photo, shown());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, beauty.bottomBar.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
