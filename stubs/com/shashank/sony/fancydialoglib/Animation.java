/*
 * Replacement for the alert-dialog library FancyAlertDialog (com.shashank.sony.fancydialoglib,
 * not served by a registry; the members EditFragment calls). The dialog's entry animation.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    SLIDE
}
