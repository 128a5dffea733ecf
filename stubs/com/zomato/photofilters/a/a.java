/*
 * Replacement for the photo-filter library (com.zomato.photofilters, not served by a registry):
 * a point of a tone curve (written "a.a" by the callers), x the input and y the output level.
 */
package com.zomato.photofilters.a;

public class a {
    public float x;
    public float y;

    public a(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
