/*
 * Shows a title-less confirm dialog whose OK button reports to an optional ConfirmListener and
 * then closes, while Cancel only closes it.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class ConfirmDialog3 extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; when unset, OK behaves like Cancel and just dismisses.
     */
    private ConfirmListener listener;
    private void findViewsAndSetListener(View view) {
        ((Button)view.findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // One handler serves both buttons, told apart by view id; findViewsAndSetListener must
        // have registered this fragment on them for any click to arrive.
        switch (v.getId()){
            case R.id.btn_ok:
                if(listener!=null){
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    listener.onSureButtonClick();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_confirm3, container);
        findViewsAndSetListener(view);
        return view;
    }
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Adds to the caller's transaction under tag and commits, returning the commit id.
        transaction.add(this, tag);
        return transaction.commit();
    }
    public interface ConfirmListener {
        void onSureButtonClick();
    }
}
