/*
 * DialogFragment that shows a title and one content line with sure and cancel buttons. The text
 * comes from the two-argument constructor and is kept only in fields. onCreateView blocks the back
 * key and outside touches, then binds the text and the clicks. Sure calls the optional listener
 * before dismissing; cancel only dismisses.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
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

public class TwoLineConfirmDialog extends DialogFragment implements View.OnClickListener {
    private String title;
    private String content;
    private OnSureButtonListener listener;

    /**
     * The fragment framework re-creates fragments through this constructor; title and content then
     * stay null, since they are kept only in fields.
     */
    public TwoLineConfirmDialog() {
    }

    public TwoLineConfirmDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Runs from onCreateView before the view is attached, as requestWindowFeature needs.
     */
    private void setupDialog() {
        Dialog dialog = getDialog();
        // 不显示标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 屏蔽手机返回键
        dialog.setOnKeyListener(new BackKeyBlockerForInput(this));
        dialog.setCanceledOnTouchOutside(false);
    }

    private void findViewsAndSetListener(View view) {
        TextView t_title = view.findViewById(R.id.custom_dialog_title);
        t_title.setText(title);
        TextView t_content = view.findViewById(R.id.custom_dialog_content);
        t_content.setText(content);

        Button sure_button = view.findViewById(R.id.btn_sure);
        sure_button.setOnClickListener(this);
        Button cancel_button = view.findViewById(R.id.btn_cancel);
        cancel_button.setOnClickListener(this);
    }

    /**
     * Read at click time, so the listener can be set before or after the dialog is shown.
     */
    public void setListener(OnSureButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (listener != null) {
                    listener.onSureButtonClick();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog, null);
        setupDialog();
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dims the content behind the dialog to half strength and clears the window background, so
        // only the inflated layout's own drawing shows.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.5f);
        window.setBackgroundDrawable(null);
    }

    /**
     * Adds this fragment to the caller's transaction and commits it, returning the commit
     * identifier.
     */
    @Override
    public int show(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }

    public interface OnSureButtonListener {
        void onSureButtonClick();
    }
}
