package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.R;

/**
 * The two ways to open a homework document: view it online, or hand it to another app. Either
 * choice closes the window.
 */
public class DocOptionsPopupWindow extends PopupWindow {

    public interface DocOptionsListener {
        void onOnlineView();

        void onOtherApp();
    }

    private DocOptionsListener listener;

    public DocOptionsPopupWindow(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_doc_options, null);
        popupView.findViewById(R.id.tv_doc_online_view).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOnlineView();
            }
        });
        popupView.findViewById(R.id.tv_doc_other_app).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOtherApp();
            }
        });
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(DocOptionsListener listener) {
        this.listener = listener;
    }

    /** Opens below the right end of the anchor (the page's top bar). */
    public void show(View anchor) {
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
