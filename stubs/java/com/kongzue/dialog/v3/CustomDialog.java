// Stand-in for Kongzue DialogV3 v3.CustomDialog (com.kongzue.dialog_v3, not on Maven Central): shows the
// given layout as a dialog and hands the inflated view to OnBindView to fill in.
package com.kongzue.dialog.v3;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {

    private final int layoutResId;
    private final OnBindView onBindView;

    private CustomDialog(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        super(context);
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog(context, layoutResId, onBindView);
        customDialog.showDialog();
        return customDialog;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        if (onBindView != null) onBindView.onBind(this, rootView);
        return rootView;
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }
}
