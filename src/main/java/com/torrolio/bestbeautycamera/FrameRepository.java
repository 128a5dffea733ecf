/*
 * Keeps the app's catalogue of frame templates in one private file, using Java serialization.
 * loadFrames reads that file. When the read fails or yields null, it builds the built-in catalogue
 * with buildDefaultFrames and writes it straight back, so later loads find it. getFramesByCategory
 * loads the catalogue and, for a category from 1 to 9, narrows both PhotoItem lists to the items
 * whose sampleSize equals that number. Callers share one instance from getInstance, and saveFrames
 * and loadFrames are synchronized on it, so a read and a write never overlap.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Instances hold no catalogue themselves. Every load deserializes a new object graph or builds a
 * new default one, so two callers of getFramesByCategory each get their own ProjectData to change.
 * The only per-instance state besides the file name is currentFrame.
 */
public class FrameRepository {
    /**
     * Set on the first getInstance call and never cleared, so it lives as long as the class stays
     * loaded.
     */
    private static FrameRepository instance;
    /**
     * Passed to both openFileOutput and openFileInput, so saving and loading address the same file
     * in the app's private storage. If it is renamed, loadFrames finds no file under the new name
     * and rebuilds and saves the defaults, ignoring anything saved under the old name.
     */
    private final String fileName = "FramesList";

    /**
     * Written only by the second loop of filterByCategory. After a call it refers to the last
     * collagePhotos item examined, or keeps its earlier value when that list is empty. As a field
     * of the shared instance, it is the same for every caller.
     */
    private PhotoItem currentFrame;

    /**
     * Private, so getInstance is the only way code outside this class obtains an instance.
     */
    private FrameRepository() {
    }
    /**
     * Creates the instance lazily on the first call. A call that finds the field already set
     * returns that same object instead of creating another.
     */
    public static FrameRepository getInstance() {
        if (instance == null) {
            instance = new FrameRepository();
        }
        return instance;
    }

    /**
     * Changes the caller's projectData in place and returns nothing. Each of its two lists is
     * replaced by a new list holding only the items whose sampleSize equals the argument, in their
     * original order. A value no item carries leaves both lists empty. A null photos or
     * collagePhotos list makes size() throw NullPointerException. Example with the built-in
     * catalogue and sampleSize 2: the eight freeframing2 items and the six layouts layout2 to
     * layout7 survive, fourteen items across the two lists.
     */
    private void filterByCategory(ProjectData projectData, int sampleSize) {
        // Matches are copied into a new list rather than removed from projectData.photos during
        // the loop, so the index i never skips an element after a removal.
        ArrayList<PhotoItem> gFrames = new ArrayList<>();
        for(int i = 0; i < projectData.photos.size(); i++) {
            PhotoItem frame = projectData.photos.get(i);
            // Exact integer match. In every built-in item this value equals the number of entries
            // in the item's list, so the filter keeps items by how many entries they hold; a
            // changed template must keep the two in step.
            if (frame.sampleSize == sampleSize) {
                gFrames.add(frame);
            }
        }
        // The old list object is only dropped from projectData, not emptied, so any other
        // reference to it still sees every item.
        projectData.photos = gFrames;

        // Same filtering for collagePhotos, again built into a fresh list so the source list is
        // not changed while it is being read.
        ArrayList<PhotoItem> cFrames = new ArrayList<>();
        for(int i = 0; i < projectData.collagePhotos.size(); i++) {
            // Unlike the first loop, which uses a local variable, this loop stores each item in
            // the currentFrame field. The kept items are the same, but the field still holds the
            // last item after the method returns.
            currentFrame = projectData.collagePhotos.get(i);
            if (currentFrame.sampleSize == sampleSize) {
                cFrames.add(currentFrame);
            }
        }
        // As with photos, the original collagePhotos list is replaced rather than cleared.
        projectData.collagePhotos = cFrames;
    }


    /**
     * Builds the built-in catalogue from literal data on every call. It makes 40 freeframing items
     * holding FrameSlot entries and 58 grid items holding EditSession entries. Each PhotoItem
     * receives a fresh list, 0, a drawable resource id, 450, either 450 or 700, and a sampleSize
     * equal to the size of its list. No stored state is read, so two calls return separate but
     * equal catalogues. loadFrames calls it whenever there is no usable file.
     */
    public ProjectData buildDefaultFrames(Context context) {
        // Collects the 40 freeframing items. They become the second argument of the returned
        // ProjectData.
        ArrayList<PhotoItem> listDefaultPhotoWorkspaceItem = new ArrayList<>();
        // Declared once and pointed at a new ArrayList before each item, so no two PhotoItem calls
        // receive the same list object. The element type is EditSession, so the FrameSlot
        // additions below compile only because FrameSlot is assignable to EditSession.
        ArrayList<EditSession> listImageWorkspace;

        // 1 images - freeframing
        int sampleSize = 1;

        // The local sampleSize stays 1 through the whole freeframing block. Later groups pass
        // sampleSize + 1 up to sampleSize + 8, so the values reaching PhotoItem run from 1 to 9,
        // each equal to the number of FrameSlot entries in that item.
        listImageWorkspace = new ArrayList<>();
        // Every FrameSlot in this method passes false and 0 in the fifth and sixth positions and
        // FrameSlot.Alignment.CENTER last. Items differ only in the first four values and the
        // seventh.
        listImageWorkspace.add(new FrameSlot(64, 54, 323, 342, false, 0, -20, FrameSlot.Alignment.CENTER));
        // Every PhotoItem in this method passes 0 second and 450 as the first of the two size
        // values. The last size value is 450 or 700, with no third choice.
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing1_1, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Identical to freeframing1_1 apart from the seventh value, which flips from -20 to 20.
        listImageWorkspace.add(new FrameSlot(64, 54, 323, 342, false, 0, 20, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing1_2, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // freeframing1_3 and 1_4 repeat the pattern of the first pair: shared first four values
        // 95, 246, 261, 384, seventh values -20 and 20, and both pass 700 instead of 450.
        listImageWorkspace.add(new FrameSlot(95, 246, 261, 384, false, 0, -20, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing1_3, 450, 700, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(95, 246, 261, 384, false, 0, 20, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing1_4, 450, 700, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(38, 153, 207, 207, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(205, 87, 207, 207, false, 0, -10, FrameSlot.Alignment.CENTER));
        // sampleSize + 1 evaluates to 2, matching the two FrameSlot entries added just above. All
        // eight freeframing2 items use this offset.
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_1, 450, 450, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(58, 52, 207, 207, false, 0, -15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(186, 204, 207, 207, false, 0, 5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_2, 450, 450, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(48, 141, 207, 207, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(201, 140, 207, 207, false, 0, -5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_3, 450, 450, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(58, 155, 217, 217, false, 0, 25, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(238, 88, 134, 134, false, 0, -20, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_4, 450, 450, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        // freeframing2_5 to 2_8 pass 700, while 2_1 to 2_4 pass 450. Each still holds two entries
        // and gets sampleSize 2.
        listImageWorkspace.add(new FrameSlot(34, 296, 190, 300, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(232, 296, 190, 225, false, 0, -8, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_5, 450, 700, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(46, 236, 190, 264, false, 0, 16, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(213, 345, 190, 275, false, 0, -10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_6, 450, 700, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(38, 344, 190, 264, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(228, 338, 190, 275, false, 0, -10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_7, 450, 700, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(48, 326, 219, 303, false, 0, 12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(237, 268, 158, 186, false, 0, -17, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing2_8, 450, 700, sampleSize + 1));

        listImageWorkspace = new ArrayList<>();
        // freeframing3_2 below keeps the second, third, fourth and seventh values of these three
        // entries and changes only the first values: 33 becomes 119, and 228 becomes 46 twice.
        listImageWorkspace.add(new FrameSlot(33, 115, 221, 232, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(228, 28, 170, 179, false, 0, -15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(228, 239, 170, 179, false, 0, 15, FrameSlot.Alignment.CENTER));
        // sampleSize + 2 gives 3 for all eight freeframing3 items, each with three entries. Adding
        // or removing an entry without changing the offset would put the item under a number that
        // no longer equals its entry count.
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_1, 450, 450, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(119, 115, 221, 232, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(46, 28, 170, 179, false, 0, -15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(46, 239, 170, 179, false, 0, 15, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_2, 450, 450, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(46, 56, 170, 179, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(228, 56, 170, 179, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(152, 243, 170, 179, false, 0, -10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_3, 450, 450, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        // Two of the three entries share the third and fourth values 227 and 239. The remaining
        // one uses the smaller 125 and 131.
        listImageWorkspace.add(new FrameSlot(37, 47, 125, 131, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(191, 24, 227, 239, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(27, 197, 227, 239, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_4, 450, 450, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(38, 228, 227, 343, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(257, 248, 160, 184, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(257, 455, 160, 184, false, 0, 13, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_5, 450, 700, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(190, 288, 228, 243, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(38, 248, 160, 184, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(38, 455, 160, 184, false, 0, 10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_6, 450, 700, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(54, 258, 166, 191, false, 0, 5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(229, 258, 166, 191, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(141, 460, 166, 191, false, 0, -8, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_7, 450, 700, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(60, 238, 115, 133, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(216, 226, 205, 263, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(31, 382, 205, 263, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing3_8, 450, 700, sampleSize + 2));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(43, 36, 121, 126, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(183, 36, 221, 232, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(43, 176, 221, 232, false, 0, 5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(283, 282, 121, 126, false, 0, -12, FrameSlot.Alignment.CENTER));
        // sampleSize + 3 gives 4 for the ten freeframing4 items, 4_1 through 4_10, each with four
        // entries.
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_1, 450, 450, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(25, 85, 271, 276, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 26, 221, 126, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 164, 221, 126, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 304, 221, 126, false, 0, 7, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_2, 450, 450, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(30, 36, 188, 198, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(229, 36, 188, 198, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(57, 247, 161, 169, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(229, 247, 161, 169, false, 0, -5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_3, 450, 450, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        // The last three entries share 128, 148 and the second value 287. Their first values step
        // by 140: 22, 162, 302.
        listImageWorkspace.add(new FrameSlot(109, 3, 232, 273, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(22, 287, 128, 148, false, 0, 6, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 287, 128, 148, false, 0, -5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(302, 287, 128, 148, false, 0, 10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_4, 450, 450, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(143, 22, 161, 169, false, 0, -9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(22, 144, 161, 169, false, 0, 6, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(264, 144, 161, 169, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(149, 255, 161, 169, false, 0, -5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_5, 450, 450, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(45, 241, 149, 121, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(240, 238, 177, 248, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(35, 384, 177, 248, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(253, 511, 149, 121, false, 0, -5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_6, 450, 700, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(18, 253, 271, 368, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 232, 221, 127, false, 0, 7, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 371, 221, 127, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(250, 512, 221, 127, false, 0, 12, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_7, 450, 700, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(44, 221, 171, 235, false, 0, -6, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(237, 221, 171, 235, false, 0, 4, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(44, 464, 171, 185, false, 0, 4, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(235, 464, 171, 185, false, 0, -4, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_8, 450, 700, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(129, 221, 194, 265, false, 0, 0, FrameSlot.Alignment.CENTER));
        // As in freeframing4_4, three entries share a second value, here 492, and the third and
        // fourth values 129 and 155. Their first values are 25, 162 and 300.
        listImageWorkspace.add(new FrameSlot(25, 492, 129, 155, false, 0, 6, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 492, 129, 155, false, 0, -5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(300, 492, 129, 155, false, 0, 7, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_9, 450, 700, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(155, 225, 138, 169, false, 0, -8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(30, 355, 138, 169, false, 0, 5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(278, 355, 138, 169, false, 0, -8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(161, 474, 138, 169, false, 0, 10, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing4_10, 450, 700, sampleSize + 3));

        listImageWorkspace = new ArrayList<>();
        // All five entries share 123 for both the third and fourth values. sampleSize + 4 = 5
        // below covers this item and freeframing5_2.
        listImageWorkspace.add(new FrameSlot(159, 33, 123, 123, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(20, 126, 123, 123, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(302, 126, 123, 123, false, 0, -8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(64, 276, 123, 123, false, 0, 5, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(260, 276, 123, 123, false, 0, -5, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing5_1, 450, 450, sampleSize + 4));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new FrameSlot(19, 315, 123, 123, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(160, 253, 123, 171, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(302, 328, 123, 123, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(81, 469, 123, 171, false, 0, 11, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(260, 469, 123, 171, false, 0, -20, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing5_2, 450, 700, sampleSize + 4));

        listImageWorkspace = new ArrayList<>();
        // This set of six entries is repeated verbatim in freeframing7_1, 8_1 and 9_1, including
        // 295 in the fifth entry where the others in that column use 292. Each copy is a separate
        // constructor call, so a change here does not reach the copies.
        listImageWorkspace.add(new FrameSlot(18, 13, 137, 133, false, 0, 7, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 156, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 299, 137, 133, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 13, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(295, 156, 137, 133, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 299, 137, 133, false, 0, -9, FrameSlot.Alignment.CENTER));
        // sampleSize + 5 gives 6, matching the six entries of freeframing6_1 and 6_2.
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing6_1, 450, 450, sampleSize + 5));

        listImageWorkspace = new ArrayList<>();
        // Second values 223, 366 and 511 step by 143 and then 145. The right-hand column repeats
        // them with first value 310.
        listImageWorkspace.add(new FrameSlot(18, 223, 119, 133, false, 0, 9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 366, 119, 133, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 511, 119, 133, false, 0, 14, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 223, 119, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 366, 119, 133, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 511, 119, 133, false, 0, -16, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing6_2, 450, 700, sampleSize + 5));

        listImageWorkspace = new ArrayList<>();
        // The first six entries equal those of freeframing6_1. The seventh entry below, the only
        // one with seventh value 0, brings the count to seven for sampleSize + 6.
        listImageWorkspace.add(new FrameSlot(18, 13, 137, 133, false, 0, 7, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 156, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 299, 137, 133, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 13, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(295, 156, 137, 133, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 299, 137, 133, false, 0, -9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 146, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing7_1, 450, 450, sampleSize + 6));

        listImageWorkspace = new ArrayList<>();
        // These six entries differ from freeframing6_2: second values 198, 341, 486, and 309 and
        // 338 in the fifth entry. freeframing8_2 and 9_2 reuse exactly this set.
        listImageWorkspace.add(new FrameSlot(18, 198, 119, 133, false, 0, 9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 341, 119, 133, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 486, 119, 133, false, 0, 14, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 198, 119, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(309, 338, 119, 133, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 486, 119, 133, false, 0, -16, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 339, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing7_2, 450, 700, sampleSize + 6));

        listImageWorkspace = new ArrayList<>();
        // freeframing6_1's six entries again, followed by two with first value 154 and seventh
        // value 0, giving eight entries for sampleSize + 7 = 8.
        listImageWorkspace.add(new FrameSlot(18, 13, 137, 133, false, 0, 7, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 156, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 299, 137, 133, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 13, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(295, 156, 137, 133, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 299, 137, 133, false, 0, -9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 95, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 253, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing8_1, 450, 450, sampleSize + 7));

        listImageWorkspace = new ArrayList<>();
        // freeframing7_2's six entries, plus two at first value 162 with second values 281 and
        // 428.
        listImageWorkspace.add(new FrameSlot(18, 198, 119, 133, false, 0, 9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 341, 119, 133, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 486, 119, 133, false, 0, 14, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 198, 119, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(309, 338, 119, 133, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 486, 119, 133, false, 0, -16, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 281, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 428, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing8_2, 450, 700, sampleSize + 7));

        listImageWorkspace = new ArrayList<>();
        // freeframing6_1's six entries plus three at first value 154 with second values 19, 163
        // and 306, giving nine entries for sampleSize + 8 = 9.
        listImageWorkspace.add(new FrameSlot(18, 13, 137, 133, false, 0, 7, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 156, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 299, 137, 133, false, 0, 8, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 13, 137, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(295, 156, 137, 133, false, 0, 10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(292, 299, 137, 133, false, 0, -9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 19, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 163, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(154, 306, 137, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing9_1, 450, 450, sampleSize + 8));

        listImageWorkspace = new ArrayList<>();
        // freeframing7_2's six entries plus three at first value 162 with second values 209, 353
        // and 500. This is the last freeframing item.
        listImageWorkspace.add(new FrameSlot(18, 198, 119, 133, false, 0, 9, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 341, 119, 133, false, 0, -12, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(18, 486, 119, 133, false, 0, 14, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 198, 119, 133, false, 0, -10, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(309, 338, 119, 133, false, 0, 15, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(310, 486, 119, 133, false, 0, -16, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 209, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 353, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listImageWorkspace.add(new FrameSlot(162, 500, 119, 133, false, 0, 0, FrameSlot.Alignment.CENTER));
        listDefaultPhotoWorkspaceItem.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.freeframing9_2, 450, 700, sampleSize + 8));

        // grid layouts
        ArrayList<PhotoItem> listDefaultPhotoWorkspaceItem2 = new ArrayList<>();

        // 1 images
        sampleSize = 1;

        // Grid items pass six arguments to EditSession. Every one in this method ends with false,
        // 0.
        listImageWorkspace = new ArrayList<>();
        // The single entry's third and fourth values, 450 and 450, equal the two size values given
        // to its PhotoItem.
        listImageWorkspace.add(new EditSession(0, 0, 450, 450,  false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout1, 450, 450, sampleSize));

        // 2 images
        sampleSize = 2;

        // From here sampleSize is reassigned before each group instead of being offset. The
        // literal still equals the entry count of every item in its group.
        listImageWorkspace = new ArrayList<>();
        // The second entry starts at 225, which is the first entry's first value plus its third (0
        // + 225). The two third values add to 225 + 225 = 450.
        listImageWorkspace.add(new EditSession(0, 0, 225, 450, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout2, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // layout3 is layout2 with the first and second values swapped, and the third and fourth
        // values swapped, in each entry.
        listImageWorkspace.add(new EditSession(0, 0, 450, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 450, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout3, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Third values 300 + 150 = 450. The first entry's second value 150 plus its fourth value
        // 300 also gives 450.
        listImageWorkspace.add(new EditSession(0, 150, 300, 300, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout4, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 300, 300, false, 0));
        listImageWorkspace.add(new EditSession(300, 300, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout5, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // 90 + 360 = 450 in the first entry. layout7 below swaps the first and second values, and
        // the third and fourth values, of each entry here.
        listImageWorkspace.add(new EditSession(0, 90, 225, 360, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 360, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout6, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(90, 0, 360, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 360, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout7, 450, 450, sampleSize));

        // 3 images
        sampleSize = 3;

        listImageWorkspace = new ArrayList<>();
        // sampleSize is 3 for the eight items layout8 to layout15, each holding three entries.
        listImageWorkspace.add(new EditSession(0, 0, 225, 450, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout8, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout9, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Three entries with third value 150 at first values 0, 150, 300, since 3 × 150 = 450.
        // layout11 swaps each entry's first/second and third/fourth values.
        listImageWorkspace.add(new EditSession(0, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout10, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 450, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout11, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 450, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout12, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout13, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // The second values step 90, 45, 0 with fourth value 360, giving 450, 405 and 360.
        // layout15 swaps each entry's first/second and third/fourth values.
        listImageWorkspace.add(new EditSession(0, 90, 150, 360, false, 0));
        listImageWorkspace.add(new EditSession(150, 45, 150, 360, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 360, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout14, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(90, 0, 360, 150, false, 0));
        listImageWorkspace.add(new EditSession(45, 150, 360, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 360, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout15, 450, 450, sampleSize));

        // 4 images
        sampleSize = 4;

        listImageWorkspace = new ArrayList<>();
        // 112.5f is 450 divided by 4, and the second values 0, 112.5, 225, 337.5 are its
        // multiples. The f suffix makes these float literals, so EditSession accepts a float value
        // in these positions. layout17 swaps each entry's first/second and third/fourth values.
        listImageWorkspace.add(new EditSession(0, 0, 450, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 112.5f, 450, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 450, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 337.5f, 450, 112.5f, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout16, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 112.5f, 450, false, 0));
        listImageWorkspace.add(new EditSession(112.5f, 0, 112.5f, 450, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 112.5f, 450, false, 0));
        listImageWorkspace.add(new EditSession(337.5f, 0, 112.5f, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout17, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // sampleSize is 4 for the thirteen items layout16 to layout28. Every one holds four
        // entries.
        listImageWorkspace.add(new EditSession(0, 0, 225, 300, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 300, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout18, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout19, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 450, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout20, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 450, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout21, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout22, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout23, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 450, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout24, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 450, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout25, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout26, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout27, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout28, 450, 450, sampleSize));

        // 5 images
        sampleSize = 5;

        listImageWorkspace = new ArrayList<>();
        // sampleSize 5 covers twenty items, layout29 to layout48. Here the products of third and
        // fourth values are four times 45000 plus 22500, totalling 202500, which is 450 × 450.
        listImageWorkspace.add(new EditSession(0, 0, 150, 300, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 300, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 300, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 300, false, 0));
        listImageWorkspace.add(new EditSession(150, 150, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout29, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 300, 300, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 300, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout30, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 300, 300, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout31, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // The first values alternate 0 and 90 with third value 360, so 90 + 360 = 450. The second
        // values step by 90, and 5 × 90 = 450.
        listImageWorkspace.add(new EditSession(0, 0, 360, 90, false, 0));
        listImageWorkspace.add(new EditSession(90, 90, 360, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 180, 360, 90, false, 0));
        listImageWorkspace.add(new EditSession(90, 270, 360, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 360, 360, 90, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout32, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 90, 90, 360, false, 0));
        listImageWorkspace.add(new EditSession(90, 0, 90, 360, false, 0));
        listImageWorkspace.add(new EditSession(180, 90, 90, 360, false, 0));
        listImageWorkspace.add(new EditSession(270, 0, 90, 360, false, 0));
        listImageWorkspace.add(new EditSession(360, 90, 90, 360, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout33, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Five entries with fourth value 90 at second values 0 to 360. layout35 swaps each entry's
        // first/second and third/fourth values.
        listImageWorkspace.add(new EditSession(0, 0, 450, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 90, 450, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 180, 450, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 270, 450, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 360, 450, 90, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout34, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 90, 450, false, 0));
        listImageWorkspace.add(new EditSession(90, 0, 90, 450, false, 0));
        listImageWorkspace.add(new EditSession(180, 0, 90, 450, false, 0));
        listImageWorkspace.add(new EditSession(270, 0, 90, 450, false, 0));
        listImageWorkspace.add(new EditSession(360, 0, 90, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout35, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // First values run 0, 75, 150, 75, 0 with third value 300, so the largest reaches 150 +
        // 300 = 450.
        listImageWorkspace.add(new EditSession(0, 0, 300, 90, false, 0));
        listImageWorkspace.add(new EditSession(75, 90, 300, 90, false, 0));
        listImageWorkspace.add(new EditSession(150, 180, 300, 90, false, 0));
        listImageWorkspace.add(new EditSession(75, 270, 300, 90, false, 0));
        listImageWorkspace.add(new EditSession(0, 360, 300, 90, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout36, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 150, 90, 300, false, 0));
        listImageWorkspace.add(new EditSession(90, 75, 90, 300, false, 0));
        listImageWorkspace.add(new EditSession(180, 0, 90, 300, false, 0));
        listImageWorkspace.add(new EditSession(270, 75, 90, 300, false, 0));
        listImageWorkspace.add(new EditSession(360, 150, 90, 300, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout37, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout38, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 450, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout39, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout40, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout41, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout42, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout43, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout44, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout45, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 450, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout46, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 450, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout47, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 450, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout48, 450, 450, sampleSize));

        // 6 images
        sampleSize = 6;

        listImageWorkspace = new ArrayList<>();
        // sampleSize 6 covers four items. This one has two rows of three entries, with third
        // values 3 × 150 = 450 and fourth values 2 × 225 = 450.
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 225, 150, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout58, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        listImageWorkspace.add(new EditSession(0, 0, 300, 300, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 300, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout64, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Four entries of fourth value 112.5 on the left (4 × 112.5 = 450) against two of 225 on
        // the right (2 × 225 = 450).
        listImageWorkspace.add(new EditSession(0, 0, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 112.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 337.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout68, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Passes R.mipmap.layout68, the same resource id as the item above, with 700 instead of
        // 450. Here four entries of 175 give 4 × 175 = 700, and two of 350 give 2 × 350 = 700.
        listImageWorkspace.add(new EditSession(0, 0, 225, 175, false, 0));
        listImageWorkspace.add(new EditSession(0, 175, 225, 175, false, 0));
        listImageWorkspace.add(new EditSession(0, 350, 225, 175, false, 0));
        listImageWorkspace.add(new EditSession(0, 525, 225, 175, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 350, false, 0));
        listImageWorkspace.add(new EditSession(225, 350, 225, 350, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout68, 450, 700, sampleSize));

        // 7 images
        sampleSize = 7;

        listImageWorkspace = new ArrayList<>();
        // sampleSize 7. The first row has three entries of 150 (3 × 150 = 450) and the second has
        // four of 112.5 (4 × 112.5 = 450).
        listImageWorkspace.add(new EditSession(0, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 112.5f, 225, false, 0));
        listImageWorkspace.add(new EditSession(112.5f, 225, 112.5f, 225, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 112.5f, 225, false, 0));
        listImageWorkspace.add(new EditSession(337.5f, 225, 112.5f, 225, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout74, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Four entries with fourth value 112.5 at first value 0, and three with fourth value 150
        // at first value 225. That is seven entries for sampleSize 7.
        listImageWorkspace.add(new EditSession(0, 0, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 112.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 337.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 150, 225, 150, false, 0));
        listImageWorkspace.add(new EditSession(225, 300, 225, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout75, 450, 450, sampleSize));

        // 8 images
        sampleSize = 8;

        listImageWorkspace = new ArrayList<>();
        // sampleSize 8. There are two entries per row, each with third value 225, and four rows of
        // 112.5 at second values 0, 112.5, 225 and 337.5.
        listImageWorkspace.add(new EditSession(0, 0, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 112.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 112.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 225, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 225, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 337.5f, 225, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 337.5f, 225, 112.5f, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout81, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Three columns at first values 0, 150 and 300. The middle column holds two entries of 225
        // where the outer columns hold three of 150, giving 3 + 2 + 3 = 8 entries.
        listImageWorkspace.add(new EditSession(0, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(150, 225, 150, 225, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 300, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout84, 450, 450, sampleSize));

        // 9 images
        sampleSize = 9;

        listImageWorkspace = new ArrayList<>();
        // Nine entries, one for each pairing of first value 0, 150, 300 with second value 0, 150,
        // 300, all with 150 as third and fourth values.
        listImageWorkspace.add(new EditSession(0, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(0, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(150, 300, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 0, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 150, 150, 150, false, 0));
        listImageWorkspace.add(new EditSession(300, 300, 150, 150, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout86, 450, 450, sampleSize));

        listImageWorkspace = new ArrayList<>();
        // Eight entries of 112.5 × 112.5, that is 8 × 12656.25 = 101250, plus one of 450 × 225 =
        // 101250. The products total 202500, which is 450 × 450.
        listImageWorkspace.add(new EditSession(0, 0, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(112.5f, 0, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 0, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(337.5f, 0, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(0, 112.5f, 450, 225, false, 0));
        listImageWorkspace.add(new EditSession(0, 337.5f, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(112.5f, 337.5f, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(225, 337.5f, 112.5f, 112.5f, false, 0));
        listImageWorkspace.add(new EditSession(337.5f, 337.5f, 112.5f, 112.5f, false, 0));
        listDefaultPhotoWorkspaceItem2.add(new PhotoItem(listImageWorkspace, 0, R.mipmap.layout87, 450, 450, sampleSize));

        // The freeframing list goes second and the grid list third, with null first and fourth.
        // Whatever ProjectData does with these arguments decides what filterByCategory later finds
        // in photos and collagePhotos.
        return new ProjectData(null, listDefaultPhotoWorkspaceItem, listDefaultPhotoWorkspaceItem2, null);
    }

    /**
     * Loads the catalogue, from the file or freshly built and saved, and narrows it only for
     * categoryId 1 to 9; 0, negative values and 10 or more return everything loaded. Filtering
     * happens on the returned object after any save inside loadFrames, so this method never writes
     * a filtered catalogue. Example with the built-in catalogue: categoryId 9 keeps
     * freeframing9_1, freeframing9_2, layout86 and layout87, while categoryId 10 keeps all 98
     * items.
     */
    public ProjectData getFramesByCategory(Context context, int categoryId) {
        ProjectData projectData = loadFrames(context);

        // These bounds match the sampleSize values 1 to 9 used in buildDefaultFrames. An id
        // outside them skips filtering entirely instead of producing empty lists.
        if (categoryId > 0 && categoryId < 10) {
            filterByCategory(projectData, categoryId);
        }

        return projectData;
    }

    /**
     * Serializes the whole ProjectData object graph into the private file, replacing its previous
     * contents. Every object reachable from frames must be Serializable; otherwise writeObject
     * throws NotSerializableException, which is an IOException and is only printed, so the caller
     * gets no sign of failure. Being synchronized on the shared instance, a save never runs
     * alongside loadFrames.
     */
    public synchronized void saveFrames(Context context, ProjectData frames) {
        FileOutputStream outputStream;
        try {
            // MODE_PRIVATE truncates any existing file rather than appending, and keeps it
            // readable only by this app.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            // Writes frames and everything it references in one call. A null frames writes a null
            // reference, which loadFrames later reads back as null and replaces with the defaults.
            objectOutputStream.writeObject(frames);
            // Closing the object stream flushes its buffered bytes and also closes outputStream.
            // Closing a FileOutputStream again on the next line has no further effect.
            objectOutputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // Failure is reported only through the stack trace, and the method returns normally
            // either way.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored catalogue. When the file is missing, unreadable, holds another type or
     * holds null, it builds, saves and returns the defaults instead. Example: on first run
     * openFileInput throws FileNotFoundException, the catch builds the 98 built-in items,
     * saveFrames writes them, and the next call reads them from the file. Calling saveFrames from
     * inside works because Java monitors are reentrant and both methods lock the same instance.
     */
    public synchronized ProjectData loadFrames(Context context) {
        // Starts as null so the checks below can tell whether readObject produced a value before
        // anything failed.
        ProjectData projectData = null;
        FileInputStream inputStream;
        try {
            // Throws FileNotFoundException when nothing has been saved yet, which sends control to
            // the catch below.
            inputStream = context.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            // The cast throws ClassCastException if the file holds another type. readObject throws
            // ClassNotFoundException or InvalidClassException when stored classes no longer match
            // the current ones. All of these lead to the default path.
            projectData = (ProjectData) objectInputStream.readObject();
            objectInputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // projectData is non-null here only when the read and cast succeeded and a close call
            // then threw. In that case the value already read is returned without rebuilding.
            if(projectData == null) {
                // Saving straight after building lets the next load read the file instead of
                // rebuilding. If this save fails, the file stays missing or unreadable and every
                // later load rebuilds again.
                projectData = buildDefaultFrames(context);
                saveFrames(context, projectData);
            }
            // Returning here skips the null check after the try, which would find projectData
            // already set anyway.
            return projectData;
        }

        // Reached only when reading finished without any exception. readObject returns null when
        // the file holds a serialized null, for example after saveFrames(context, null), and this
        // branch rebuilds and saves the defaults for that case.
        if (projectData == null) {
            projectData = buildDefaultFrames(context);
            saveFrames(context, projectData);
        }

        // The caller owns the returned object. Changing it, as filterByCategory does, does not
        // touch the file unless the caller passes it to saveFrames.
        return projectData;
    }
}
