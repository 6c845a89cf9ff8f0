/*
 * Error prompt shown as a dialog fragment on the shared attention layout, with a confirm button
 * and a cancel button. Callers set the message and an exit listener before showing it.
 * onCreateView copies the message into the text view only once, so calling setErrorMsg later does
 * not change a dialog already on screen. Button handling is done by ExitClickListener and
 * DismissClickListener, and each of them receives this fragment.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class ErrorDialog extends DialogFragment {
    /**
     * Starts empty so the text view gets an empty string when setErrorMsg is never called.
     */
    private String errorMessage = "";
    ExitPageListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.lib_attention_dialog, container);
        Button sureButton = view.findViewById(R.id.attention_dialog_sure);
        Button cancelButton = view.findViewById(R.id.attention_dialog_cancel);
        TextView messageTextView = view.findViewById(R.id.attention_dialog_message);
        messageTextView.setText(errorMessage);
        sureButton.setOnClickListener(new ExitClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
        return view;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Committing with state loss allowed means showing after the activity saved its state does
        // not throw, but the dialog may be lost when that state is restored.
        return transaction.commitAllowingStateLoss();
    }

    public ErrorDialog() {
    }

    public interface ExitPageListener {
        void exitPage();
    }

    public void setExitPageListener(ExitPageListener listener) {
        this.listener = listener;
    }
}
