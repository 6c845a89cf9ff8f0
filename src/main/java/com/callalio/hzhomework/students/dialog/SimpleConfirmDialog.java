/*
 * Asks the user to confirm an action with sure and cancel buttons. onCreateView removes the title,
 * inflates the tip layout and routes both buttons to onClick. Sure calls the OnConfirmListener, if
 * one was set through setListener, then closes, while cancel just closes without any callback.
 * show commits with state loss allowed.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class SimpleConfirmDialog extends DialogFragment implements View.OnClickListener {

    private OnConfirmListener listener;

    private void findViewsAndSetListener(View view) {
        Button sureButton = view.findViewById(R.id.sure_bt);
        sureButton.setOnClickListener(this);

        Button cancelButton = view.findViewById(R.id.cancel_bt);
        cancelButton.setOnClickListener(this);
    }

    public static SimpleConfirmDialog newInstance() {
        Bundle args = new Bundle();
        SimpleConfirmDialog fragment = new SimpleConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this for chaining. The listener is held only in this field and is not restored if
     * the fragment is recreated.
     */
    public SimpleConfirmDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_bt:
                if (listener != null) {
                    listener.onSureButtonClick();
                }
                // Dismisses after the callback, so the listener runs while the dialog is still
                // attached.
                dismiss();
                break;
            case R.id.cancel_bt:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the content view is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_tip_popup, container);
        findViewsAndSetListener(view);

        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    public interface OnConfirmListener{
        void onSureButtonClick();
    }

}
