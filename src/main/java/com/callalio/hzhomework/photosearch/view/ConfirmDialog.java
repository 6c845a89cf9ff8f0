/*
 * Title, message, button labels and listener are collected through setters, then turned into an
 * AlertDialog in onCreateDialog. Setters must therefore run before the dialog is shown, because
 * title, message or labels changed afterwards do not reach a dialog already built.
 */
package com.callalio.hzhomework.photosearch.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm an action (deleting a record or a printer). The listener runs only on
 * confirmation; cancelling just closes the dialog.
 */
public class ConfirmDialog extends DialogFragment {

    private String title;
    private String message;
    /**
     * Default labels used when setConfirmText or setCancelText is never called.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    /**
     * When left null, the positive button just closes the dialog and does nothing else.
     */
    private OnConfirmListener onConfirmListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    // The field is read when the button is pressed, not when the dialog is built,
                    // so a listener set after show still runs.
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
