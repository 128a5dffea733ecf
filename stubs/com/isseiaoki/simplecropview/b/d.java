/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * names as the callers write them): the type of startCrop's save callback. The one caller saves
 * nothing, so it has no members of its own.
 */
package com.isseiaoki.simplecropview.b;

public interface d extends a {
}
