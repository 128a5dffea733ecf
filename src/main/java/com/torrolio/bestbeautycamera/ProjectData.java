/*
 * Serializable holder that groups four lists: generic extras, photos, collage photos and extra
 * items. The constructor stores the given list references, so changes made through the caller's
 * lists are seen here too.
 */
package com.torrolio.bestbeautycamera;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectData implements Serializable {
    public ArrayList<Object> extras;
    public ArrayList<PhotoItem> photos;
    public ArrayList<PhotoItem> collagePhotos;
    public ArrayList<Object> extraItems;
    
    public ProjectData(ArrayList<Object> extras, ArrayList<PhotoItem> photos, ArrayList<PhotoItem> collagePhotos, ArrayList<Object> extraItems) {
        this.extras = extras;
        this.photos = photos;
        this.collagePhotos = collagePhotos;
        this.extraItems = extraItems;
    }
}
