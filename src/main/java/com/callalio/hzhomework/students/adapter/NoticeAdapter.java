/*
 * Lists received notices in an AdapterView, one row each with sender, time, title and brief. Rows
 * are recycled through a holder stored in the view tag, and text colors switch between a single
 * muted color for read notices and separate colors for unread ones.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;

import java.util.List;

/**
 * 公告列表适配器
 *
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<GetNoticeReceiveListBean.DataEntity> notices;

    public NoticeAdapter(Context context, List<GetNoticeReceiveListBean.DataEntity> notices){
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoticeViewHolder holder;
        // Views are looked up only when a row is inflated; later calls reuse the holder stored in
        // the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_notice,null);
            holder = new NoticeViewHolder();
            holder.senderView = convertView.findViewById(R.id.tv_sender_item_notice);
            holder.timeView = convertView.findViewById(R.id.tv_time_item_notice);
            holder.titleView = convertView.findViewById(R.id.tv_title_item_notice);
            holder.briefView = convertView.findViewById(R.id.tv_brief_item_notice);
            convertView.setTag(holder);
        }else{
            holder = (NoticeViewHolder)convertView.getTag();
        }

        GetNoticeReceiveListBean.DataEntity notice = notices.get(position);

        holder.senderView.setText(notice.getSenderName());
        // The creation date is turned into display text by AnswerUtils.formatTime with this
        // adapter's context.
        holder.timeView.setText(AnswerUtils.formatTime(context,notice.getCreateDate()));
        holder.titleView.setText(notice.getTitle());
        holder.briefView.setText(notice.getBrief());
        // Both branches set all four colors, because a recycled row would otherwise keep the
        // colors of the notice it showed before.
        if (notice.isReaded()){
            holder.senderView.setTextColor(context.getResources().getColor(R.color.color_readed_notice));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_readed_notice));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_readed_notice));
            holder.briefView.setTextColor(context.getResources().getColor(R.color.color_readed_notice));
        }else{
            // Unread rows use three colors: sender and title share one, the time has its own, and
            // the brief another.
            holder.senderView.setTextColor(context.getResources().getColor(R.color.color_sender_notice));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_time_or_tips_notice));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_sender_notice));
            holder.briefView.setTextColor(context.getResources().getColor(R.color.color_sender_content));
        }

        return convertView;
    }

    /**
     * Holds the four TextViews so getView looks them up once per inflated row.
     */
    class NoticeViewHolder{
        TextView senderView;
        TextView timeView;
        TextView titleView;
        TextView briefView;
    }
}
