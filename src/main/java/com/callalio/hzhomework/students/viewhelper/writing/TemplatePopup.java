package com.callalio.hzhomework.students.viewhelper.writing;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ScreenUtils;

/**
 * The board backgrounds of BoardBgView: 1 lines, 2 lines and columns, 3 plain. The current one
 * is marked; a tap picks one.
 */
public class TemplatePopup extends PopupWindow {
    private static final int[] TEMPLATES = {1, 2, 3};
    private static final int[] NAMES = {R.string.writing_template_lines, R.string.writing_template_grid,
            R.string.writing_template_plain};
    private OnSwitchTemplateListener onSwitchTemplateListener;

    public interface OnSwitchTemplateListener {
        void onSwitchTemplate(int template);
    }

    public TemplatePopup(Context context, int currentTemplate) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        int padding = ScreenUtils.dpToPx(context, 10);
        for (int i = 0; i < TEMPLATES.length; i++) {
            final int template = TEMPLATES[i];
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            if (template == currentTemplate) {
                item.setBackgroundColor(0xFFE0E0E0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSwitchTemplateListener != null) {
                        onSwitchTemplateListener.onSwitchTemplate(template);
                    }
                    dismiss();
                }
            });
            column.addView(item);
        }
        setContentView(column);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnSwitchTemplateListener(OnSwitchTemplateListener listener) {
        this.onSwitchTemplateListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
