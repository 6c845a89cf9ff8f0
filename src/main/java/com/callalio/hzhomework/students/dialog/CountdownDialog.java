/*
 * Shows a five-second modal countdown. onCreateView turns off the title, blocks Back and outside
 * touches, finds the text view, shows the starting value and starts a CountdownThread that reports
 * through a CountdownHandler. That handler rewrites the text for each what-0 message. When the
 * count ends, it calls the listener, dismisses this fragment and posts an ActivatedEvent. onStart
 * then dims the background and sizes the window.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.CountdownThread;

public class CountdownDialog extends DialogFragment {

    /**
     * Read by CountdownHandler when the countdown ends; when it is null the dialog still dismisses
     * and posts its event.
     */
    OnCountdownFinishListener listener;

    public interface OnCountdownFinishListener {
        void onFinish();
    }

    TextView countdownView;

    private final int totalSeconds = 5;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this fragment,
     * normally the main thread, so countdown messages touch views on that thread.
     */
    Handler handler = new CountdownHandler(this);

    private void setupDialogWindow() {
        final Dialog dialog = getDialog();
        // Window features must be requested before the dialog's content is set, and that happens
        // only after onCreateView returns.
        dialog.requestWindowFeature(STYLE_NO_TITLE);

        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setCanceledOnTouchOutside(false);
    }

    private void startCountdown() {
        // Shows the full count right away, so the text is filled before the thread's first message
        // arrives.
        countdownView.setText(
                String.valueOf(getString(
                        R.string.countdown,
                        totalSeconds)));
        final CountdownThread countdownThread = new CountdownThread(totalSeconds);
        countdownThread.start();
        countdownThread.setHandler(handler);
    }

    private void findViewsAndSetListener(View view) {
        countdownView = view.findViewById(R.id.countdown_tv);
    }

    public static CountdownDialog newInstance() {
        Bundle args = new Bundle();
        CountdownDialog fragment = new CountdownDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout size is not applied; onStart sets
        // the window size instead.
        View view = inflater.inflate(R.layout.dialog_countdown, null);

        setupDialogWindow();
        findViewsAndSetListener(view);
        startCountdown();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Window window = getDialog().getWindow();
        window.setDimAmount(0.5f);
        window.setBackgroundDrawable(null);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width is 90% of the screen, truncated to an int: a 1080-pixel-wide display gives 972
        // pixels. Height follows the content.
        window.setLayout((int) (0.9 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown after the host has saved its state
        // instead of throwing, at the cost of not being restored.
        return transaction.commitAllowingStateLoss();
    }
}
