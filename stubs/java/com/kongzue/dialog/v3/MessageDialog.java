// Stand-in for Kongzue DialogV3 v3.MessageDialog (com.kongzue.dialog_v3, not on Maven Central): a white box
// with title, message and an OK button (plus a cancel button when given); a button closes the dialog
// unless its listener returns true.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence okButton;
    private final CharSequence cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;

    private MessageDialog(AppCompatActivity context, CharSequence title, CharSequence message,
                          CharSequence okButton, CharSequence cancelButton) {
        super(context);
        this.title = title;
        this.message = message;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton) {
        MessageDialog messageDialog = new MessageDialog(context, title, message, okButton, cancelButton);
        messageDialog.showDialog();
        return messageDialog;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancelButtonClickListener = listener;
        return this;
    }

    private TextView button(CharSequence text, boolean ok) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(ok ? Color.rgb(0x3F, 0x83, 0xF5) : Color.DKGRAY);
        if (ok) button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setPadding(dp(8), dp(12), dp(8), dp(12));
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener listener = ok ? onOkButtonClickListener : onCancelButtonClickListener;
            if (listener != null && listener.onClick(this, v)) return;
            doDismiss();
        });
        return button;
    }

    /**
     * The box is always built the same way in code, whatever style or theme is set. The library
     * inflates its message dialog from its own layouts, in the style chosen in its settings.
     */
    @Override
    protected View createView() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(dp(270));
        box.setPadding(dp(20), dp(20), dp(20), dp(4));
        box.setBackground(roundRect(Color.WHITE));
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            box.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, dp(10), 0, dp(10));
            box.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (cancelButton != null) buttons.addView(button(cancelButton, false), lp);
        buttons.addView(button(okButton == null ? "确定" : okButton, true),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        return box;
    }
}
