package com.callalio.hzhomework.photosearch.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down under the last tab of a search result: show the original image or the recognised
 * text to edit. The choice goes to the listener and closes the popup.
 */
public class SwitchEditPopupWindow extends PopupWindow {

    private EditModeListener listener;

    public SwitchEditPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(option(context, "原图", v -> {
            if (listener != null) {
                listener.onShowOriginal();
            }
            dismiss();
        }));
        content.addView(option(context, "编辑文字", v -> {
            if (listener != null) {
                listener.onHideOriginal();
            }
            dismiss();
        }));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView option(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(onClick);
        return view;
    }

    public void setOnSwitchListener(EditModeListener listener) {
        this.listener = listener;
    }

    /** Shows the popup under the anchor, or closes it when it is showing. */
    public void toggle(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public interface EditModeListener {
        void onShowOriginal();

        void onHideOriginal();
    }
}
