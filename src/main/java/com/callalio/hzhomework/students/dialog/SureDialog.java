package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * Shows one message with a single confirm button and turns off cancelling, outside touches and
 * Back. The message travels in the arguments, so it survives recreation. onCreateView sets up the
 * window before inflating, then fills the text, falling back to the network_not_connected string
 * when no message was given. Pressing the button calls the OnSureListener, if set, then dismisses.
 */
public class SureDialog extends DialogFragment implements View.OnClickListener {

    private OnSureListener listener;
    private String message;

    public interface OnSureListener {
        void onSureButtonClick();
    }

    /**
     * No-argument constructor that the system uses when it recreates the fragment.
     */
    public SureDialog() {
    }

    /**
     * Stores the message in the arguments rather than a field, so recreation keeps it.
     */
    public SureDialog(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    private void configureDialog() {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        getDialog().setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void findViewsAndSetListener(View view) {
        // 设置文本消息
        TextView messageView = view.findViewById(R.id.message_textview);
        // Arguments are null when the no-argument constructor was used, and that leads to the
        // fallback text.
        message = getArguments() == null ? null : getArguments().getString("message");
        messageView.setText(message == null ? getString(R.string.network_not_connected) : message);
        // 确定按钮
        view.findViewById(R.id.sure_bt).setOnClickListener(this);
    }

    /**
     * The listener is held only in this field and is not restored on recreation.
     */
    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure_bt) {
            if (listener != null) {
                listener.onSureButtonClick();
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configureDialog();

        View view = inflater.inflate(R.layout.dialog_sure, container);
        findViewsAndSetListener(view);

        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

}
