// Stand-in for Kongzue DialogV3 interfaces.OnBackClickListener (com.kongzue.dialog_v3, not on Maven Central):
// told when the back key is pressed on a dialog; return true to keep the dialog open.
package com.kongzue.dialog.interfaces;

public interface OnBackClickListener {
    boolean onBackClick();
}
