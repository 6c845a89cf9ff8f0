/*
 * Shows a list of selectable time options as KnowledgeItemInfo rows and marks selected rows with a
 * check icon. The countdown label of the selected row is remembered in countdownText, so
 * resetCountdown can rewrite it outside the bind cycle. Other selected rows display the item's
 * position formatted by CommonUtil.formatDuration.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.KnowledgeItemInfo;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectAdapter extends BaseAdapter {

    private List<KnowledgeItemInfo> times = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Assigned only in getView when a selected row is bound, including row 0 whose label is
     * hidden; it is null until then.
     */
    private TextView countdownText;

    public TimeSelectAdapter(Context context, List<KnowledgeItemInfo> times) {
        this.times = times;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Requires countdownText to have been assigned by binding a selected row; it writes a zero
     * time straight to that view and leaves the data unchanged.
     */
    public void resetCountdown() {
        countdownText.setText("倒计时  00:00");
    }


    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int i) {
        return times.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TimeSelectViewHolder holder;
        View convertView;

        // New rows are inflated and their child views kept in a holder stored as the tag; recycled
        // rows read the holder back.
        if(contentView == null){
            convertView = inflater.inflate(LayoutRes.slesct_time_item, null);
            holder = new TimeSelectViewHolder();
            holder.divider = convertView.findViewById(ResourceIds.divider);
            holder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.img_selected);
            holder.timeText = (TextView) convertView.findViewById(ResourceIds.tv_time);
            holder.countdownText = (TextView) convertView.findViewById(ResourceIds.tv_countdown);
            convertView.setTag(holder);
        }else{
            convertView = contentView;
            holder = (TimeSelectViewHolder) convertView.getTag();
        }
        KnowledgeItemInfo info = times.get(position);
        if (info.selected) {
            holder.checkIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.duihao));
            countdownText = holder.countdownText;
            // Row 0 keeps its countdown hidden even when selected.
            if(position == 0){
                holder.countdownText.setVisibility(View.GONE);
            }else{
                holder.countdownText.setVisibility(View.VISIBLE);
                countdownText.setText("倒计时  " + CommonUtil.formatDuration(info.position));
            }
        } else {
            // Unselected rows clear the icon and hide the label, because a recycled view may still
            // show another row's check mark.
            holder.checkIcon.setImageDrawable(null);
            holder.countdownText.setVisibility(View.GONE);
        }
        holder.timeText.setText(info.name);
        holder.timeText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        holder.divider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
        holder.countdownText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        convertView.setBackgroundResource(DrawableIds.lvitem_selector);
        return convertView;
    }

    class TimeSelectViewHolder {
        private View divider;
        private ImageView checkIcon;
        private TextView timeText;
        private TextView countdownText;
    }

}
