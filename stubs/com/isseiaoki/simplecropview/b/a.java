/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * names as the callers write them): the base of its callbacks, told a(error) when a job fails.
 */
package com.isseiaoki.simplecropview.b;

public interface a {
    void a(Throwable e);
}
