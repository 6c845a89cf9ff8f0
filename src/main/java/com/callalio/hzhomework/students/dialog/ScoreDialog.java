/*
 * Confirm/cancel dialog fragment on the shared attention layout. Confirming calls handScore on the
 * registered HandScoreListener, if there is one, and then closes the dialog; cancelling only
 * closes it. Set the message and the listener before showing, because onCreateView reads the
 * message only once. onStart widens the window to 80% of the screen width.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class ScoreDialog extends DialogFragment {

    private String errorMessage = "";
    HandScoreListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.lib_attention_dialog, container);
        Button sureButton = view.findViewById(R.id.attention_dialog_sure);
        Button cancelButton = view.findViewById(R.id.attention_dialog_cancel);
        TextView messageTextView = view.findViewById(R.id.attention_dialog_message);
        messageTextView.setText(errorMessage);
        sureButton.setOnClickListener(new HandScoreSureListener(this));
        cancelButton.setOnClickListener(new HandScoreCancelListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide display gives (int)(1080 * 0.8) = 864 px. The height keeps
        // the window's current value.
        getDialog().getWindow().setLayout((int) ((dm.widthPixels) * 0.8), getDialog().getWindow().getAttributes().height);
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Committing with state loss allowed means showing after onSaveInstanceState does not
        // throw, but the dialog may be lost when that state is restored.
        return transaction.commitAllowingStateLoss();
    }

    public ScoreDialog() {
    }

    public interface HandScoreListener {
        void handScore();
    }

    public void setListener(HandScoreListener listener) {
        this.listener = listener;
    }
}
