/*
 * Tests the screens the home tiles lead to besides the editor: the gallery picker, the
 * saved-images folder grid and the share screen. Each test writes one-colour images onto emulated
 * external storage, opens the home screen, clicks a tile and builds the started screen from the
 * captured intent. The picker is kept in the picker field. returnToHome finishes it and hands its
 * result back to home, which then starts the screen the tile asked for; closePicker destroys it if
 * a test ends first. Results are read from result intents, adapters, toasts and snackbars.
 */
package com.torrolio.bestbeautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beautymakeup.ads.BannerFragment;
import com.example.horizontallistview.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The gallery picker, the saved-images folder and the share screen, reached from the home tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryShareTest {

    /**
     * Red 48, green 96, blue 160. It is used for the DCIM images and for the share test's saved
     * image.
     */
    private static final int BLUE = 0xFF3060A0;

    /**
     * Set by openPicker. returnToHome may already have destroyed it, so closePicker checks
     * isDestroyed first.
     */
    private ActivityController<GalleryActivity> picker;

    @After
    public void closePicker() {
        // Only a picker that is still alive is torn down; a null field means the test never opened
        // one.
        if (picker != null && !picker.get().isDestroyed()) {
            picker.pause().stop().destroy();
        }
    }

    /** Writes a 600x800 image of one colour; .png names as PNG, others as JPEG. */
    private static File image(File dir, String name, int color) throws IOException {
        // mkdirs runs first so nested folders such as Pictures or DCIM/Camera exist.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG ignores the quality of 95 while JPEG uses it, so JPEG pixels come back close to the
        // colour but not exactly equal.
        bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    private static File root() {
        // The storage root; its own images form the picker's first folder.
        return Environment.getExternalStorageDirectory();
    }

    /** Where the picker looks for DCIM subfolders. */
    private static File dcim() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /** Clicks a home tile and opens the picker with the intent the home screen started. */
    private GalleryActivity openPicker(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        AppDriver.settle();
        // The next intent started from home must target GalleryActivity. The picker is then built
        // with that intent, so it gets the tile's extras.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), request.getComponent().getClassName());
        // setup runs the lifecycle through resume, and the settle lets posted work fill the list
        // and grid.
        picker = Robolectric.buildActivity(GalleryActivity.class, request).setup().visible();
        AppDriver.settle();
        return picker.get();
    }

    /** The picker has finished: its result goes back to the home screen, which starts the next screen. */
    private Intent returnToHome(MainActivity home, GalleryActivity gallery) {
        // The tap or Next must already have finished the picker.
        assertTrue(gallery.isFinishing());
        int code = shadowOf(gallery).getResultCode();
        Intent data = shadowOf(gallery).getResultIntent();
        // The result is read before the picker is destroyed. Home then receives it keyed by the
        // picker's intent, which the shadow matches to the pending request.
        picker.pause().stop().destroy();
        shadowOf(home).receiveResult(gallery.getIntent(), code, data);
        AppDriver.settle();
        // Returns the screen home started for this tile after the result.
        return shadowOf(home).getNextStartedActivity();
    }

    /** A tap on a row that is on screen. */
    private static void tap(AdapterView<?> list, int position) {
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // one; a row off screen fails the assert.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " on screen", row);
        // Passes the adapter's own id for the position.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        AppDriver.settle();
    }

    private static void press(View button) {
        button.performClick();
        AppDriver.settle();
    }

    private static List<String> snackbars(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean inSnackbar) {
        // Once a SnackbarLayout is met, the flag stays set for all of its descendants.
        inSnackbar |= view instanceof Snackbar.SnackbarLayout;
        // Empty TextViews are skipped. Every non-empty text inside a snackbar is collected, action
        // text included.
        if (inSnackbar && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, inSnackbar);
            }
        }
    }

    private static List<String> gridPaths(GridView grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add((String) grid.getAdapter().getItem(i));
        }
        // Sorted so the comparison ignores the grid's order.
        java.util.Collections.sort(paths);
        return paths;
    }

    private static List<String> sorted(File... files) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            // Absolute paths, the same form the grid items are compared against.
            paths.add(file.getAbsolutePath());
        }
        java.util.Collections.sort(paths);
        return paths;
    }

    @Test
    public void pickOnePhotoOpensTheTilesEditor() throws Exception {
        AppDriver.grantAll();
        // Fixtures: two root images, three in Pictures (jpg, jpeg and png) plus a text file, one
        // in a hidden folder, and three spread over two DCIM subfolders.
        File r1 = image(root(), "r1.jpg", Color.RED);
        File r2 = image(root(), "r2.png", Color.RED);
        image(new File(root(), "Pictures"), "a.jpg", Color.GREEN);
        image(new File(root(), "Pictures"), "b.jpeg", Color.GREEN);
        image(new File(root(), "Pictures"), "c.png", Color.GREEN);
        new File(root(), "Pictures/notes.txt").createNewFile();
        image(new File(root(), ".hidden"), "h.jpg", Color.BLACK);
        image(new File(dcim(), "Camera"), "d1.jpg", BLUE);
        image(new File(dcim(), "Camera"), "d2.jpg", BLUE);
        image(new File(dcim(), "Screenshots"), "s1.png", BLUE);
        MainActivity home = AppDriver.home();

        // The Edit and Beautify tiles both open the picker in single mode. Each pair holds the
        // tile id and the action home must start.
        String[][] tiles = {{"" + R.id.editlayout, EditFragment.class.getName()}, {"" + R.id.beautify, Beauty.class.getName()}};
        for (String[] tile : tiles) {
            GalleryActivity gallery = openPicker(home, Integer.parseInt(tile[0]));
            assertEquals(View.GONE, gallery.findViewById(R.id.noimage).getVisibility());
            // Single mode hides the selection bar.
            assertEquals(View.GONE, gallery.findViewById(R.id.bottomlayout).getVisibility());

            // One row for the root's images, Pictures, and each DCIM subfolder; name -> count.
            ListView folders = (ListView) gallery.findViewById(R.id.list);
            Map<String, String> rows = new HashMap<>();
            for (int i = 0; i < folders.getChildCount(); i++) {
                View row = folders.getChildAt(i);
                rows.put(((TextView) row.findViewById(R.id.txt)).getText().toString(), ((TextView) row.findViewById(R.id.size)).getText().toString());
                assertNotNull("thumbnail of row " + i, ((ImageView) row.findViewById(R.id.img)).getDrawable());
            }
            Map<String, String> expected = new HashMap<>();
            expected.put(root().getName(), "2");
            expected.put("Pictures", "3");
            expected.put("Camera", "2");
            expected.put("Screenshots", "1");
            // The text file is not counted, the hidden folder has no row, and DCIM appears as its
            // subfolders rather than as one row.
            assertEquals(expected, rows);
            assertEquals(4, folders.getAdapter().getCount());

            // The grid shows the first folder, the storage root's images.
            GridView grid = (GridView) gallery.findViewById(R.id.gridView);
            assertEquals(sorted(r1, r2), gridPaths(grid));
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Each cell is laid out square.
                assertTrue(cell.getWidth() > 0 && cell.getWidth() == cell.getHeight());
            }
            String picked = (String) grid.getAdapter().getItem(1);
            // In single mode, one tap finishes the picker.
            tap(grid, 1);

            assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
            assertEquals(Arrays.asList(picked), shadowOf(gallery).getResultIntent().getStringArrayListExtra("selected_images"));
            // The result carries the picked path as a one-item list, along with the tapped
            // position.
            assertEquals(1, shadowOf(gallery).getResultIntent().getIntExtra("position", -1));

            Intent editor = returnToHome(home, gallery);
            assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
            // Home starts SubActivity with the tile's fragment class as its action and passes the
            // selection on.
            assertEquals(tile[1], editor.getAction());
            assertEquals(Arrays.asList(picked), editor.getStringArrayListExtra("selected_images"));
        }
    }

    @Test
    public void pickSeveralPhotosOpensTheCollage() throws Exception {
        AppDriver.grantAll();
        image(root(), "r1.jpg", Color.RED);
        File a = image(new File(root(), "Pictures"), "a.jpg", Color.GREEN);
        File b = image(new File(root(), "Pictures"), "b.jpg", Color.GREEN);
        MainActivity home = AppDriver.home();
        GalleryActivity gallery = openPicker(home, R.id.collagelayout);
        // The collage tile opens the picker in multi mode, with the selection bar shown.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.bottomlayout).getVisibility());
        View content = gallery.findViewById(android.R.id.content);

        press(gallery.findViewById(R.id.next));
        // Next with nothing selected shows a snackbar and keeps the picker open.
        assertEquals(Arrays.asList("Select Min 1 Image!!"), snackbars(content));
        assertFalse(gallery.isFinishing());

        // Another folder refills the grid and is marked.
        ListView folders = (ListView) gallery.findViewById(R.id.list);
        int pictures = -1;
        for (int i = 0; i < folders.getChildCount(); i++) {
            if ("Pictures".contentEquals(((TextView) folders.getChildAt(i).findViewById(R.id.txt)).getText())) {
                pictures = i;
            }
        }
        // The Pictures row is found by its label and tapped, which refills the grid with that
        // folder.
        tap(folders, pictures);
        GridView grid = (GridView) gallery.findViewById(R.id.gridView);
        assertEquals(sorted(a, b), gridPaths(grid));
        for (int i = 0; i < folders.getChildCount(); i++) {
            ColorDrawable mark = (ColorDrawable) folders.getChildAt(i).findViewById(R.id.toplayout).getBackground();
            // Only the tapped row has the black background.
            assertEquals("row " + i + " marked", i == pictures, mark != null && mark.getColor() == gallery.getResources().getColor(R.color.black));
        }

        // A photo picked and crossed out again: the strip is empty and the label counts 0.
        HorizontalListView strip = (HorizontalListView) gallery.findViewById(R.id.hlvCustomList);
        TextView label = (TextView) gallery.findViewById(R.id.selcectphoto);
        tap(grid, 0);
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("(1)"));
        // The cross on a strip item removes it from both the adapter and the view.
        press(strip.getChildAt(0).findViewById(R.id.cross));
        assertEquals(0, strip.getAdapter().getCount());
        assertEquals(0, strip.getChildCount());
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("(0)"));

        // Ten taps: nine go to the strip, the tenth is refused.
        for (int i = 0; i < 9; i++) {
            // The taps alternate between the two images; the same image may be picked more than
            // once.
            tap(grid, i % 2);
        }
        assertEquals(9, strip.getAdapter().getCount());
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("(9)"));
        // The tenth tap is refused with a snackbar, and the strip keeps nine.
        tap(grid, 0);
        assertEquals(9, strip.getAdapter().getCount());
        assertTrue(snackbars(content).toString(), snackbars(content).contains("Max 9 image"));

        // The cross of the second photo removes it.
        String first = (String) strip.getAdapter().getItem(0);
        String third = (String) strip.getAdapter().getItem(2);
        // Removing index 1 shifts the later items down, so the third item becomes the second.
        press(strip.getChildAt(1).findViewById(R.id.cross));
        assertEquals(8, strip.getAdapter().getCount());
        assertEquals(third, strip.getAdapter().getItem(1));
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("(8)"));

        press(gallery.findViewById(R.id.next));
        // Next returns the strip's items in strip order.
        List<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("selected_images");
        assertEquals(8, picked.size());
        assertEquals(first, picked.get(0));
        assertEquals(third, picked.get(1));

        Intent collage = returnToHome(home, gallery);
        // Home starts the collage screen with the same list.
        assertEquals(CollageTabFragment.class.getName(), collage.getAction());
        assertEquals(picked, collage.getStringArrayListExtra("selected_images"));
    }

    @Test
    public void pickerWithoutImagesSaysSo() {
        AppDriver.grantAll();
        // Only an empty folder exists, so no images are found and the picker shows its no-image
        // label.
        new File(root(), "Empty").mkdirs();
        GalleryActivity gallery = openPicker(AppDriver.home(), R.id.editlayout);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noimage).getVisibility());
        assertEquals(gallery.getString(R.string.label_no_image), ((TextView) gallery.findViewById(R.id.noimage)).getText().toString());
    }

    @Test
    public void folderTileListsTheSavedImages() throws Exception {
        AppDriver.grantAll();
        File dir = new File(AppSettings.getInstance().getSaveDirectory(AppDriver.app()));
        // Two images go in the save folder, plus a text file, and one image goes outside it; only
        // the two images are listed.
        File older = image(dir, "img_20260101_101010.jpg", Color.RED);
        File newer = image(dir, "img_20260102_101010.png", Color.GREEN);
        new File(dir, "notes.txt").createNewFile();
        image(root(), "elsewhere.jpg", Color.BLUE);
        MainActivity home = AppDriver.home();
        home.findViewById(R.id.folderlayout).performClick();
        AppDriver.settle();
        SubActivity folder = AppDriver.start(SubActivity.class, shadowOf(home).getNextStartedActivity());
        GridView grid = (GridView) folder.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName()).getView();
        assertEquals(2, grid.getAdapter().getCount());
        // The later-named file, which was also written last, comes first.
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));
        // Cells are ImageViews with their thumbnails set.
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());

        // Tapping a saved image opens the share screen with that file's path.
        tap(grid, 1);
        Intent share = shadowOf(folder).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareImage.class.getName(), share.getAction());
        assertEquals(older.getAbsolutePath(), share.getStringExtra("path"));
    }

    @Test
    public void shareButtonsSendTheImageToTheirApps() throws Exception {
        AppDriver.grantAll();
        File dir = new File(AppSettings.getInstance().getSaveDirectory(AppDriver.app()));
        File saved = image(dir, "img_20260101_101010.jpg", BLUE);
        MainActivity home = AppDriver.home();
        home.findViewById(R.id.folderlayout).performClick();
        AppDriver.settle();
        SubActivity folder = AppDriver.start(SubActivity.class, shadowOf(home).getNextStartedActivity());
        tap((GridView) folder.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName()).getView(), 0);
        SubActivity share = AppDriver.start(SubActivity.class, shadowOf(folder).getNextStartedActivity());

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image)).getDrawable()).getBitmap();
        // A width of at most 600 and height*3 == width*4 keep the 3:4 shape of the 600x800 file;
        // for example, 300x400 gives 1200 on both sides.
        assertTrue(shown.getWidth() <= 600 && shown.getHeight() * 3 == shown.getWidth() * 4);
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Only red and blue are compared, each within 11 of BLUE.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.blue(pixel) - Color.blue(BLUE)) < 12 && Math.abs(Color.red(pixel) - Color.red(BLUE)) < 12);
        assertTrue(share.getSupportFragmentManager().findFragmentById(R.id.adView) instanceof BannerFragment);

        // This is the URI the buttons must send, built with the app's FileProvider authority.
        Uri uri = FileProvider.getUriForFile(share, "com.torrolio.bestbeautycamera.fileprovider", saved);
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.twitter, R.id.whatsapp, R.id.allo, R.id.pininterest, R.id.snapchat};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp",
                "com.google.android.apps.fireball", "com.pinterest", "com.snapchat.android"};
        for (int i = 0; i < buttons.length; i++) {
            press(share.findViewById(buttons[i]));
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertNotNull(apps[i], sent);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("image/*", sent.getType());
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // More wraps the same send, with no package set, in a chooser.
        press(share.findViewById(R.id.more));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(null, inner.getPackage());
        assertEquals(uri, inner.getParcelableExtra(Intent.EXTRA_STREAM));

        // An app that is not installed: a notice, nothing started.
        shadowOf(AppDriver.app()).checkActivities(true);
        press(share.findViewById(R.id.whatsapp));
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }
}
