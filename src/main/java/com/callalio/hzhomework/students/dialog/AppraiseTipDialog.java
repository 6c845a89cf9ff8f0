/*
 * Shows a one-button tip whose text is picked from two flags kept in the fragment arguments:
 * success and last gives the finished message, success alone the next-task message, and no success
 * the question-not-selected message. The exit button's AppraiseTipExitClickListener reads
 * isSuccess, which onCreateView sets before wiring it. The back key and outside taps do not close
 * it.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class AppraiseTipDialog extends DialogFragment {
    private boolean isLast = false;
    boolean isSuccess;

    public AppraiseTipDialog() {
    }

    /**
     * Flags go into the arguments, not fields, because a re-created fragment is built with the
     * empty constructor and gets only its arguments back.
     */
    public AppraiseTipDialog(boolean isSuccess, boolean isLast) {
        Bundle args = new Bundle();
        args.putBoolean("isSuccess", isSuccess);
        args.putBoolean("isLast", isLast);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.tip_dialog2, container);
        TextView textView = view.findViewById(R.id.tv_tip);
        // With no arguments both flags read false, so the question-not-selected text shows.
        isSuccess = getArguments() != null && getArguments().getBoolean("isSuccess");
        isLast = getArguments() != null && getArguments().getBoolean("isLast");
        if (isSuccess) {
            if (isLast) {
                textView.setText(getString(R.string.homework_finished));
            } else {
                textView.setText(getString(R.string.please_go_to_next_task_to_continue_completing_the_homework));
            }
        } else {
            textView.setText(getString(R.string.have_question_not_selected));
        }
        Button button = view.findViewById(R.id.btn_exit);
        button.setOnClickListener(new AppraiseTipExitClickListener(this));
        getDialog().setOnKeyListener(new BackKeyBlocker(this));
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public int show(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }
}
