package com.torrolio.bestbeautycamera;

/**
 * Callback a host may hand to an editing fragment; BeautyFragment keeps an empty one by default.
 */
public interface FragmentCallback {
}
