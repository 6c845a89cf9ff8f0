/*
 * Two-button DialogFragment whose text comes fixed from its layout. Sure calls the optional
 * OnConfirmListener and then dismisses; cancel only dismisses. It takes no arguments, and because
 * the listener is read at click time, it can be set by setListener at any point before a click.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class SureCancelDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null until setListener is called; onClick checks for it before calling it.
     */
    private OnConfirmListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is placed in the window, so
        // this call comes ahead of inflating the layout.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_sure_cancel, container);
        findViewsAndSetListener(view);
        return view;
    }

    private void findViewsAndSetListener(View view) {
        Button sure = view.findViewById(R.id.btn_sure);
        sure.setOnClickListener(this);
        Button cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // The listener runs before dismiss, so it still sees the dialog attached.
            case R.id.btn_sure:
                if (listener != null)
                    listener.onSureButtonClick();
                dismiss();
                break;
        }
    }

    /**
     * Adds this fragment to the given transaction and commits it, returning the commit identifier.
     */
    @Override
    public int show(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }

    public interface OnConfirmListener {
        void onSureButtonClick();
    }
}
