// Stand-in for CircleDialog (com.mylhyl:circleDialog, not on Maven Central): a rounded white dialog with a
// text and a negative and/or positive button, shown as a DialogFragment; a button runs its listener and
// closes the dialog, cancelling runs the OnCancelListener.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final DialogParams dialogParams = new DialogParams();
        private final TextParams textParams = new TextParams();
        private ButtonParams positiveParams;
        private ButtonParams negativeParams;
        private String text;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder() {
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /** Width as a share of the screen width. */
        public Builder setWidth(float width) {
            dialogParams.width = width;
            return this;
        }

        public Builder configDialog(ConfigDialog configDialog) {
            configDialog.onConfig(dialogParams);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder configText(ConfigText configText) {
            configText.onConfig(textParams);
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            if (positiveParams == null) positiveParams = new ButtonParams();
            return this;
        }

        public Builder configPositive(ConfigButton configButton) {
            if (positiveParams == null) positiveParams = new ButtonParams();
            configButton.onConfig(positiveParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            if (negativeParams == null) negativeParams = new ButtonParams();
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            if (negativeParams == null) negativeParams = new ButtonParams();
            configButton.onConfig(negativeParams);
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.builder = this;
            fragment.setCancelable(dialogParams.cancelable);
            fragment.show(manager, "circleDialog");
            return fragment;
        }
    }

    public static class CircleDialogFragment extends DialogFragment {
        Builder builder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            if (builder == null) {
                dismissAllowingStateLoss();
                return dialog;
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView(requireContext()));
            dialog.setCanceledOnTouchOutside(builder.dialogParams.canceledOnTouchOutside);
            // Of the window settings, only gravity and the width share are applied here. The
            // library's dialog parameters also cover things such as the animation.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = builder.dialogParams.gravity;
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * builder.dialogParams.width);
                window.setAttributes(lp);
            }
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (builder != null && builder.cancelListener != null) builder.cancelListener.onCancel(dialog);
        }

        private int dp(float value) {
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * Only a text and the two buttons are built here, with a fixed white background and fixed
         * corner radius. The library can also show a title, a list of items, an input or a
         * progress bar, and it takes the background and radius from its dialog parameters.
         */
        private View createView(Context context) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(12));
            box.setBackground(background);
            if (builder.text != null) {
                TextView textView = new TextView(context);
                textView.setText(builder.text);
                textView.setTextColor(builder.textParams.textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textParams.textSize);
                textView.setGravity(builder.textParams.gravity);
                textView.setPadding(dp(20), dp(24), dp(20), dp(24));
                textView.setMinHeight(dp(80));
                box.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (builder.negativeText != null) {
                buttons.addView(button(context, builder.negativeText, builder.negativeParams, builder.negativeListener),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (builder.positiveText != null) {
                buttons.addView(button(context, builder.positiveText, builder.positiveParams, builder.positiveListener),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (buttons.getChildCount() > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
                box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return box;
        }

        private TextView button(Context context, String text, ButtonParams params, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(params.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.textSize);
            button.setPadding(0, dp(12), 0, dp(12));
            button.setOnClickListener(v -> {
                if (listener != null) listener.onClick(v);
                dismissAllowingStateLoss();
            });
            return button;
        }
    }
}
