/*
 * Replacement for the alert-dialog library FancyAlertDialog (com.shashank.sony.fancydialoglib,
 * not served by a registry; the members EditFragment calls). Told when a dialog button is pressed (after the dialog closed).
 */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
