/*
 * Replacement for the photo-filter library (com.zomato.photofilters, not served by a registry):
 * a point of a tone curve, x the input and y the output level.
 */
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
