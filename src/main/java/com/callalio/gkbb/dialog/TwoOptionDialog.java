/*
 * A bottom-anchored dialog with two option views and a cancel view, all built in onCreate from a
 * layout. Option two, through ConfirmClickListener, reports 1 to the OptionListener, and cancel,
 * through CancelClickListener, calls the cancel listener; each then dismisses the dialog. Option
 * one is wired to DialogClickListener. show and dismiss do nothing while the host Activity is
 * finishing, so the context passed in must be an Activity.
 */
package com.callalio.gkbb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StyleIds;

import java.util.List;

public class TwoOptionDialog extends Dialog {
    private Context context = null;
    private Activity activity;
    private List<String> options;
    /**
     * Package-visible so the click listeners can call it; may be null, which they check.
     */
    OptionListener listener;
    DialogInterface.OnCancelListener cancelListener;
    private TextView optionOneView;
    private TextView optionTwoView;

    public TwoOptionDialog(Context context, List<String> options, OptionListener listener, DialogInterface.OnCancelListener cancelListener) {
        super(context, StyleIds.bottomDialog);
        this.context = context;
        this.options = options;
        this.activity = (Activity) context;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    public void show() {
        // Skipping show on a finishing Activity avoids adding a dialog window to an Activity that
        // is going away.
        if (!((Activity) this.context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss is ignored when the Activity is finishing, so listener calls to dismiss then do
        // nothing.
        if (this.activity != null && !this.activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.cancelListener != null) {
            setOnCancelListener(this.cancelListener);
        }
        View dialogContentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.activity_dialog_bottom, null);
        // The oversized minimum width makes the content stretch to the widest the dialog window
        // allows.
        dialogContentView.setMinimumWidth(10000);
        this.optionOneView = dialogContentView.findViewById(ResourceIds.tvOne);
        this.optionTwoView = dialogContentView.findViewById(ResourceIds.tvTwo);
        // The texts are set only when exactly two options are given; otherwise the layout's own
        // texts stay.
        if (this.options != null && this.options.size() == 2) {
            this.optionOneView.setText(this.options.get(0));
            this.optionTwoView.setText(this.options.get(1));
        }
        TextView cancelView = dialogContentView.findViewById(ResourceIds.tvCancel);
        this.optionOneView.setOnClickListener(new DialogClickListener(this));
        this.optionTwoView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        // Back press and outside touch both cancel the dialog, which runs the cancel listener
        // registered above, just as the cancel view does directly.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        // 80 is Gravity.BOTTOM, so the dialog sits at the bottom edge of the screen.
        layoutParams.gravity = 80;
        onWindowAttributesChanged(layoutParams);
        setContentView(dialogContentView);
    }

    /**
     * Receives the index of the chosen option; ConfirmClickListener passes 1 for the second
     * option.
     */
    public interface OptionListener {
        void onClick(int option);
    }
}
