/*
 * Shows the declaration layout as a dialog with a transparent window background that closes from
 * its image button rather than from taps outside it.
 */
package com.callalio.hzhomework.students.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class ImageCloseDialog extends DialogFragment implements View.OnClickListener {

    public ImageCloseDialog() {
    }

    public static ImageCloseDialog newInstance(){
        Bundle bundle=new Bundle();
        ImageCloseDialog fragment=new ImageCloseDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the dismiss image button is wired to this handler; other ids fall through and
            // do nothing.
            case R.id.imb_dismiss_declaration:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_declaration, container);
        ((ImageButton)(view.findViewById(R.id.imb_dismiss_declaration))).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks keep the calls below from running on a null dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Outside taps are ignored; the cancelable flag is left at its default, so the back
            // key can still close it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Adds to the caller's transaction under tag and commits, returning the commit id.
        transaction.add(this,tag);
        return transaction.commit();
    }
}
