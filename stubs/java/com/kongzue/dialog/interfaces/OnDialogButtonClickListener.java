// Stand-in for Kongzue DialogV3 interfaces.OnDialogButtonClickListener (com.kongzue.dialog_v3, not on Maven
// Central): told which dialog button was pressed; return true to keep the dialog open.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
