/*
 * Bottom popup offering five playback speeds from 1.0 to 2.0, each a KnowledgeScoreInfo whose
 * rating holds the speed and whose hasChild flag marks the row equal to
 * AudioApplication.playbackSpeed. The constructor builds the rows and the popup and hands this
 * instance to the Speed listener classes. show re-derives the marks from the current speed each
 * time it opens.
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
import com.callalio.gkbb.entity.KnowledgeScoreInfo;
import com.callalio.gkbb.helper.listener.PlaybackOptionListener;
import com.callalio.gkbb.ui.audio.adapter.TimeOptionAdapter;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PopAudioSpeed {
    private Context context;

    PopupWindow popup;
    private int delayMs = 1000;
    PlaybackOptionListener listener;
    List<KnowledgeScoreInfo> speedOptions = new ArrayList<>();
    TimeOptionAdapter adapter;

    /**
     * Needs an Activity context for the 0.8 alpha dimming; marks are recomputed here because
     * playbackSpeed may have changed since construction.
     */
    public void show(View view) {
        CommonUtil.setWindowAlpha(0.8F, (Activity) context);
        popup.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        if (speedOptions != null && speedOptions.size() > 0) {
            for (int i = 0;
                 i < speedOptions.size();
                 i++) {
                // Exact float comparison: a stored 1.5f marks only the third row, and a speed
                // matching none of the five leaves all rows unmarked.
                if (speedOptions.get(i).rating == AudioApplication.playbackSpeed) {
                    speedOptions.get(i).hasChild = true;
                } else {
                    speedOptions.get(i).hasChild = false;

                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(PlaybackOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses the autolock_time layout, filling its list with speed rows instead of delays.
     */
    public PopAudioSpeed(Context c) {
        this.context = c;
        View convertView = LayoutInflater.from(c).inflate(
                LayoutRes.autolock_time, null);
        View view = convertView;
        ListView lvTime = (ListView) view
                .findViewById(ResourceIds.lv_select_time);
        TextView cancleTV = (TextView) view
                .findViewById(ResourceIds.tv_cancle);
        String names[] = {"x1.0 正常语速", "x1.25 倍语速", "x1.5 倍语速", "x1.75 倍语速", "x2.0 倍语速"};
        // ratings[i] pairs with names[i]; all five values are exact in binary, so == against a
        // speed set from the same literals matches.
        float ratings[] = {1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
        for (int i = 0; i < ratings.length; i++) {
            KnowledgeScoreInfo bean = new KnowledgeScoreInfo();
            bean.name = names[i];
            bean.rating = ratings[i];
            if (bean.rating == AudioApplication.playbackSpeed) {
                bean.hasChild = true;
            } else {
                bean.hasChild = false;
            }
            speedOptions.add(bean);
        }
        adapter = new TimeOptionAdapter(c,
                speedOptions);
        lvTime.setAdapter(adapter);
        popup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches close the popup, which then runs SpeedDismissListener.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(StyleIds.PopupAnimation);

        popup.setOnDismissListener(new SpeedDismissListener(this, c));
        cancleTV.setOnClickListener(new SpeedCloseClickListener(this));
        lvTime.setOnItemClickListener(new SpeedItemClickListener(this, c));
    }

    /**
     * 清除列表选择
     */
    final void clearSelection() {
        // Unmarks every row; show and the constructor set the marks directly without calling this.
        for (int i = 0; i < speedOptions.size(); i++) {
            speedOptions.get(i).hasChild = false;
        }
    }
}
