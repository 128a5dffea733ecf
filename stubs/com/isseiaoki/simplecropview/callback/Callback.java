/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * the members its callers use): the base of its callbacks, told onError when a job fails.
 */
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
