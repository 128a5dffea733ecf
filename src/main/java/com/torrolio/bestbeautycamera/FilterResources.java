package com.torrolio.bestbeautycamera;

/**
 * Thumbnail, name and colour of each filter id the app names: the camera's album button cycles
 * 0, 51, 52 and 6, and the filter strip lists the same ids. Any other id gets the resources of 0,
 * the original.
 */
public class FilterResources {

    public static final int[] FILTER_IDS = {0, 51, 52, 6};

    public static int getThumbRes(int filterId) {
        switch (filterId) {
            case 51:
                return R.drawable.filter_thumb_51;
            case 52:
                return R.drawable.filter_thumb_52;
            case 6:
                return R.drawable.filter_thumb_6;
            default:
                return R.drawable.filter_thumb_0;
        }
    }

    public static int getName(int filterId) {
        switch (filterId) {
            case 51:
                return R.string.filter_name_51;
            case 52:
                return R.string.filter_name_52;
            case 6:
                return R.string.filter_name_6;
            default:
                return R.string.filter_name_0;
        }
    }

    public static int getColorRes(int filterId) {
        switch (filterId) {
            case 51:
                return R.color.filter_color_51;
            case 52:
                return R.color.filter_color_52;
            case 6:
                return R.color.filter_color_6;
            default:
                return R.color.filter_color_0;
        }
    }
}
