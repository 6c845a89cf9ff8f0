/*
 * Offers a choice between taking a photo and picking existing images. The host sets an
 * OnPhotoPickListener through setListener. onCreateView inflates the layout without a title and
 * wires both buttons to onClick. Each button calls its listener method, if any, before closing the
 * dialog. show commits with state loss allowed, so it can be called late in the host's lifecycle.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class PhotoPickDialog extends DialogFragment implements View.OnClickListener {

    private OnPhotoPickListener listener;

    public interface OnPhotoPickListener {
        void onTakePhoto();

        void onChooseImgs();
    }

    private void findViewsAndSetListener(View view) {
        Button takePhotoButton = view.findViewById(R.id.take_photo_bt);
        takePhotoButton.setOnClickListener(this);

        Button chooseImgButton = view.findViewById(R.id.choose_img_bt);
        chooseImgButton.setOnClickListener(this);
    }

    public static PhotoPickDialog newInstance() {
        Bundle args = new Bundle();
        PhotoPickDialog fragment = new PhotoPickDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance. The listener lives only in this field,
     * so after the fragment is recreated it is null and the buttons only dismiss.
     */
    public PhotoPickDialog setListener(OnPhotoPickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo_bt:
                if (listener != null) {
                    listener.onTakePhoto();
                }
                // Closes whether or not a listener was set.
                dismiss();
                break;
            case R.id.choose_img_bt:
                if (listener != null) {
                    listener.onChooseImgs();
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_photo_pick, container);
        findViewsAndSetListener(view);

        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Allows showing after the host has saved its state, without an exception.
        return transaction.commitAllowingStateLoss();
    }

}
