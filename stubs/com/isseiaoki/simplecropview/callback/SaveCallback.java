/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * the members its callers use): the type of startCrop's save callback. The one caller saves
 * nothing, so it has no members of its own.
 */
package com.isseiaoki.simplecropview.callback;

public interface SaveCallback extends Callback {
}
