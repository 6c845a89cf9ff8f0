/*
 * The content is built in code: a horizontal row holding a progress spinner and the message text,
 * wrapped in an AlertDialog. The message must be set before showing, and because back and outside
 * touches cannot cancel it, only the caller's dismiss closes it.
 */
package com.callalio.hzhomework.photosearch.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner with a message ("正在打印") shown while a job runs; the caller dismisses it.
 */
public class LoadingDialog extends DialogFragment {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp in pixels, truncated; for example density 2.0 gives 48 px, used as padding around
        // the row and as the gap before the text.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        setCancelable(false);
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }
}
