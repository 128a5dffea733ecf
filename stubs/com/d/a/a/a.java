/*
 * Replacement for the alert-dialog library that EditFragment calls as com.d.a.a (not served by a
 * registry; names as the caller writes them). The dialog's entry animation.
 */
package com.d.a.a;

public enum a {
    SLIDE
}
