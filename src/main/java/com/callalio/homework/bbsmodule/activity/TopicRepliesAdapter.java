/*
 * Renders the detail screen's rows straight from the activity's replies list, read anew on every
 * call, so the activity must call notifyDataSetChanged after it changes that list. Each row shows
 * author, date and the reply text with its HTML markup removed; row 0 also shows the reply and
 * like counts.
 */
package com.callalio.homework.bbsmodule.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicInfoResult;

/** The topic (first row, with its reply and like counts) and its replies. */
class TopicRepliesAdapter extends BaseAdapter {
    private final BbsHomeDetailAty activity;

    TopicRepliesAdapter(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow its item when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bbs_reply, parent, false);
        }
        GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity reply = activity.replies.get(position);
        ((TextView) convertView.findViewById(R.id.bbs_user_name_TV)).setText(reply.getUserName());
        ((TextView) convertView.findViewById(R.id.bbs_create_date_TV)).setText(reply.getCreateDateStr());
        // Null content becomes an empty string before Html.fromHtml; the markup-free text is then
        // trimmed, so "<p> hi </p>" shows as "hi".
        String content = reply.getReplyContent() == null ? "" : reply.getReplyContent();
        ((TextView) convertView.findViewById(R.id.bbs_content_TV)).setText(Html.fromHtml(content).toString().trim());
        View counts = convertView.findViewById(R.id.bbs_counts_LL);
        if (position == 0) {
            counts.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.bbs_reply_count_TV)).setText(String.valueOf(reply.getReplyCount()));
            ((TextView) convertView.findViewById(R.id.bbs_good_count_TV)).setText(String.valueOf(reply.getGood()));
        } else {
            // Hiding is needed because a recycled row that last showed position 0 would otherwise
            // keep its counts visible.
            counts.setVisibility(View.GONE);
        }
        return convertView;
    }
}
