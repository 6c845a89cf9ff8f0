// Stand-in for Kongzue DialogV3 v3.TipDialog (com.kongzue.dialog_v3, not on Maven Central): a small dark
// box with a mark for the type and the message, closing itself after a moment; TipDialog.dismiss()
// closes every tip and wait box still open.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class TipDialog extends BaseDialog {

    public enum TYPE {
        WARNING, SUCCESS, ERROR, OTHER
    }

    private static final List<TipDialog> SHOWING = new ArrayList<>();
    private static final long TIP_TIME = 1500;

    protected CharSequence message;
    protected TYPE type;
    private TextView messageView;

    protected TipDialog(AppCompatActivity context, CharSequence message, TYPE type) {
        super(context);
        this.message = message;
        this.type = type;
    }

    public static TipDialog show(AppCompatActivity context, CharSequence message, TYPE type) {
        TipDialog tipDialog = new TipDialog(context, message, type);
        tipDialog.open();
        return tipDialog;
    }

    /** Closes every tip and wait box that is open. */
    public static void dismiss() {
        List<TipDialog> open;
        synchronized (SHOWING) {
            open = new ArrayList<>(SHOWING);
        }
        for (TipDialog tipDialog : open) tipDialog.doDismiss();
    }

    protected void open() {
        synchronized (SHOWING) {
            SHOWING.add(this);
        }
        showDialog();
        if (type != null) {
            runOnMain(() -> new android.os.Handler().postDelayed(this::doDismiss, TIP_TIME));
        }
    }

    @Override
    protected void onDismissed() {
        synchronized (SHOWING) {
            SHOWING.remove(this);
        }
    }

    /** The mark above the message: wait spinner for a WaitDialog, a sign for a typed tip. */
    protected View createMark() {
        TextView mark = new TextView(context);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(30);
        mark.setGravity(Gravity.CENTER);
        switch (type) {
            case SUCCESS:
                mark.setText("\u2714");
                break;
            case ERROR:
                mark.setText("\u2716");
                break;
            case WARNING:
                mark.setText("!");
                break;
            default:
                return null;
        }
        return mark;
    }

    @Override
    protected View createView() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(120));
        box.setMinimumHeight(dp(100));
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        box.setBackground(roundRect(Color.argb(220, 30, 30, 30)));
        View mark = createMark();
        if (mark != null) box.addView(mark);
        if (message != null && message.length() > 0) {
            TextView text = new TextView(context);
            text.setText(message);
            messageView = text;
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, dp(8), 0, 0);
            box.addView(text);
        }
        return box;
    }

    /** Changes the message of a box already open (a wait box whose work moves on). */
    public TipDialog setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) runOnMain(() -> messageView.setText(message));
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public TipDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }
}
