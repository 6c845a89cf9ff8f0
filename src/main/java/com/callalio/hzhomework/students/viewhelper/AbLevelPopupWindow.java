/*
 * Builds a full-width popup from pop_ab_level with a transparent background and a height fixed in
 * pixels when it is constructed. Each call to setData rebuilds the content: a title joined from
 * the chart titles' names and one text row per ability level.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.personalearn.ChartsTitleBean;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;

import java.util.List;

/**
 * Popup above the knowledge-point chart: the chosen knowledge point(s) as title and, per ability
 * level, the student's correct rate. Its height is fixed so callers can place it above an anchor
 * before the rows are filled in.
 */
public class AbLevelPopupWindow extends PopupWindow {
    private final TextView titleText;
    private final LinearLayout levelContainer;

    public AbLevelPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_ab_level, null);
        titleText = view.findViewById(R.id.tv_ab_level_title);
        levelContainer = view.findViewById(R.id.ll_ab_level_list);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 160 is in dp and is multiplied by the screen density: on a density-2.0 screen the popup
        // is 320 pixels tall, however many rows it later holds.
        setHeight((int) (160 * context.getResources().getDisplayMetrics().density));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    public void setData(List<PowerLevelRate.DataBean> levels, List<ChartsTitleBean> titles) {
        StringBuilder title = new StringBuilder();
        if (titles != null) {
            for (ChartsTitleBean bean : titles) {
                // Titles without a name are skipped, so they leave neither an empty item nor a
                // stray separator.
                if (bean.getName() == null) {
                    continue;
                }
                // The separator goes before every name but the first: names A, B and C give
                // "A、B、C".
                if (title.length() > 0) {
                    title.append('、');
                }
                title.append(bean.getName());
            }
        }
        titleText.setText(title);
        // Old rows are removed first, so repeated calls replace the list instead of adding to it;
        // null levels leave the list empty while the title is still set.
        levelContainer.removeAllViews();
        if (levels == null) {
            return;
        }
        Context context = levelContainer.getContext();
        for (PowerLevelRate.DataBean level : levels) {
            TextView row = new TextView(context);
            row.setText(context.getString(R.string.ab_level_rate, level.getLevelName(), level.getTureRate()));
            // Padding is in raw pixels, not dp.
            row.setPadding(0, 4, 0, 4);
            levelContainer.addView(row);
        }
    }
}
