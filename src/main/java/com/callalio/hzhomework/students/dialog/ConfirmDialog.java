/*
 * Shows a title, a message and sure and cancel buttons in a DialogFragment. The text travels
 * through the arguments bundle: newInstance stores it under TITLE and MESSAGE, onCreate reads it
 * back, and onCreateView puts it into the views, so the dialog is meant to be built with
 * newInstance. Pressing sure calls the optional listener before dismissing; cancel only dismisses.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * 带标题和内容的确认对话框
 */

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    private String title;
    private String message;

    /**
     * Null until setOnSureListener is called; onClick checks for it before calling it.
     */
    private OnSureListener listener;

    public interface OnSureListener {
        void onSureBtnClick();
    }

    /**
     * Runs from onCreateView after onCreate has filled title and message, so the views receive the
     * values read from the arguments.
     */
    private void findViewsAndSetListener(View view) {
        TextView titleView = view.findViewById(R.id.confirm_dialog_tv_title);
        titleView.setText(title);

        TextView messageView = view.findViewById(R.id.confirm_dialog_tv_msg);
        messageView.setText(message);

        Button cancel_button = view.findViewById(R.id.confirm_dialog_btn_cancel);
        cancel_button.setOnClickListener(this);

        Button sure_button = view.findViewById(R.id.confirm_dialog_btn_sure);
        sure_button.setOnClickListener(this);
    }

    /**
     * Requires the arguments set by newInstance, and the keys must match the ones written there.
     */
    private void getBasicData() {
        Bundle bundle = getArguments();
        title = bundle.getString("TITLE");
        message = bundle.getString("MESSAGE");
    }

    /**
     * Returns this so the call can chain after newInstance. The listener lives only in a field,
     * not in the arguments bundle.
     */
    public ConfirmDialog setOnSureListener(OnSureListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss, so it still sees the dialog attached.
            case R.id.confirm_dialog_btn_sure:
                if (listener != null)
                    listener.onSureBtnClick();
                dismiss();
                break;
            case R.id.confirm_dialog_btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog, container);
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the width to 80% of the screen width, truncated: on a 1080-pixel-wide screen it is
        // 864. The height keeps the window's current layout height.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
    }

    /**
     * Adds this fragment to the caller's transaction and commits it, returning the commit
     * identifier; the caller supplies the transaction, not a manager.
     */
    @Override
    public int show(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }

    public static ConfirmDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
