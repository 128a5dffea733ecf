package com.torrolio.bestbeautycamera;

public class CommonUtils
{
    private static String TAG;

    // ASCII characters count as half width, all others as full width.
    public static long getTextWidth(CharSequence text) {
        // Width is summed as a double so half widths can add up before rounding: "ab" gives 1.0,
        // "abc" gives 1.5, which rounds to 2.
        double width = 0.0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Codes 0x01 to 0x7E count 0.5; NUL, DEL and every non-ASCII char count 1.
            width += c > 0x00 && c < 0x7F ? 0.5 : 1;
        }
        return Math.round(width);
    }

    static {
        CommonUtils.TAG = "CommonUtils";
    }
}
