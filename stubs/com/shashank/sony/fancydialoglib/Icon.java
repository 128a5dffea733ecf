/*
 * Replacement for the alert-dialog library FancyAlertDialog (com.shashank.sony.fancydialoglib,
 * not served by a registry; the members EditFragment calls). Whether the dialog's icon shows.
 */
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible
}
