/*
 * Bottom popup listing delay choices, each held as a KnowledgeItemInfo whose position field stores
 * a delay in milliseconds and whose selected flag marks the current choice. The chosen row index
 * is kept in the shared AudioApplication.lockScreenRemaining, read at construction and by
 * setSelectedTime and written by selectCustomOption. Item clicks, the cancel text and dismissal
 * are handled by separate listener classes that receive this instance.
 */
package com.callalio.gkbb.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StyleIds;
import com.callalio.gkbb.entity.KnowledgeItemInfo;
import com.callalio.gkbb.helper.listener.PlaybackOptionListener;
import com.callalio.gkbb.ui.audio.adapter.TimeSelectAdapter;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PopAudioPause {
    private Context context;

    /**
     * Package-visible so the Pause listener classes, which are given this instance, can reach
     * these fields.
     */
    PopupWindow popup;

    int delayMs = 1000;


    PlaybackOptionListener listener;

    List<KnowledgeItemInfo> options = new ArrayList<>();
    TimeSelectAdapter adapter;

    public PopAudioPause(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(
                LayoutRes.autolock_time, null);

        ListView lvTime = (ListView) view
                .findViewById(ResourceIds.lv_select_time);
        TextView cancleTV = (TextView) view
                .findViewById(ResourceIds.tv_cancle);

        String names[] = {"不开启", "10分钟后", "20分钟后", "30分钟后", "60分钟后", "90分钟后", "自定义"};
        // Delays in milliseconds, one per name: 10 * 60000 = 600000 ms is ten minutes; the first
        // and last entries start at 0.
        int[] values = {0, 10 * 60000, 20 * 60000, 30 * 60000, 60 * 60000, 90 * 60000, 0};

        for (int i = 0; i < values.length; i++) {
            KnowledgeItemInfo info = new KnowledgeItemInfo();
            info.name = names[i];
            info.position = values[i];
            info.selected = false;
            options.add(info);
        }

        clearSelection();
        // The stored index picks the marked row; an index equal to or above the option count
        // leaves every row unmarked.
        int selectvalue = AudioApplication.lockScreenRemaining;
        if (selectvalue < options.size()) {
            options.get(selectvalue).selected = true;
        }

        adapter = new TimeSelectAdapter(context, options);
        lvTime.setAdapter(adapter);

        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable so a touch outside the
        // popup closes it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(StyleIds.PopupAnimation);

        popup.setOnDismissListener(new PauseDismissListener(this, context));
        cancleTV.setOnClickListener(new PauseCloseClickListener(this));
        lvTime.setOnItemClickListener(new PauseItemClickListener(this));
    }

    /**
     * Precondition: context must be an Activity, because the window is dimmed to 0.8 alpha before
     * the popup opens at the bottom.
     */
    public void show(View view) {
        CommonUtil.setWindowAlpha(0.8F, (Activity) context);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        adapter.notifyDataSetChanged();
    }

    public void setListener(PlaybackOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row at the stored index and writes delayMs into its position, e.g. index 6 with 45
     * * 60000 makes the last row carry 2700000 ms.
     */
    public void setSelectedTime(int delayMs) {
        int index = AudioApplication.lockScreenRemaining;
        clearSelection();
        if (index < options.size()) {
            options.get(index).selected = true;
            options.get(index).position = delayMs;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the last row, index 6 with seven options, and saves that index in lockScreenRemaining
     * so later reads select it.
     */
    public void selectCustomOption() {
        if (options.size() > 0) {
            clearSelection();
            int index = options.size() - 1;
            if (index < options.size()) {
                options.get(index).selected = true;
            }
            adapter.notifyDataSetChanged();
            AudioApplication.lockScreenRemaining = index;
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    final void clearSelection() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).selected = false;
        }
    }
}
