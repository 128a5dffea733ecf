/*
 * Replacement for the alert-dialog library that EditFragment calls as com.d.a.a (not served by a
 * registry; names as the caller writes them). Told when a dialog button is pressed (after the dialog closed).
 */
package com.d.a.a;

public interface c {
    void a();
}
