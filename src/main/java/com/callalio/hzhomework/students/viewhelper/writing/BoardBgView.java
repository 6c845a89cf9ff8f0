/*
 * A pale-yellow board background that can draw ruled lines as child views. setTemplate picks the
 * pattern: 1 adds horizontal lines, 2 adds horizontal lines with vertical lines laid over them,
 * and 3 removes all lines. Any other value only stores the number. Each pattern starts by removing
 * the existing children, so switching templates does not stack lines.
 */
package com.callalio.hzhomework.students.viewhelper.writing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BoardBgView extends FrameLayout {
    private final int backgroundColor = 0xfffffbcf;//米黄色
    private int template;//横线竖线背景模板 1.横线 2.横线和竖线 3.无横线、竖线
    private Context context;

    private void initBackground() {
        setBackgroundColor(backgroundColor);
        // The field starts at 3 (no lines), and no children are built until setTemplate is called.
        template = 3;
    }

    private void addVerticalLines() {
        // Builds 19 vertical lines, each 2px wide with an 80px left margin, after the horizontal
        // rows; the FrameLayout stacks the column layout on top of the row layout.
        addHorizontalLines();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        // The loop runs for i = 1 to 19, so columns repeat every 82px (80px margin plus 2px
        // width).
        for (int i = 1; i < 20; i++) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(2131100044));
            layoutParams.setMargins(80, 0, 0, 0);
            layout.addView(line, layoutParams);
        }
        addView(layout);
    }

    private void addHorizontalLines() {
        removeAllViews();
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Adds 22 rows (i = 1 to 22), each 2px tall under an 80px top margin, so rows repeat every
        // 82px down to 1804px.
        for (int i = 1; i < 23; i++) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(2131100044));
            layoutParams.setMargins(0, 80, 0, 0);
            layout.addView(line, layoutParams);
        }
        addView(layout);
    }

    private void clearLines() {
        removeAllViews();
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
        switch (this.template) {
            case 1:
                addHorizontalLines();
                break;
            case 2:
                addVerticalLines();
                break;
            case 3:
                clearLines();
                break;
        }
    }

    public BoardBgView(@NonNull Context context) {
        this(context, null);
    }

    public BoardBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBackground();
    }
}
