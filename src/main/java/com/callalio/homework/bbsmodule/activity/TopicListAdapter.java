/*
 * Binds each topic of the home list to a row and reads activity.topics at every call, so pages
 * appended or a list cleared by the listeners show after notifyDataSetChanged. Rows are recycled,
 * and every text view is set on each bind so no field carries over from a previous topic.
 */
package com.callalio.homework.bbsmodule.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicListResult;

/** The topics of the chosen class: title, author, date, replies, likes and the text's start. */
class TopicListAdapter extends BaseAdapter {
    private final BbsHomeAty activity;

    TopicListAdapter(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The topic's own ID is the item id; the detail click listener works from the position
        // instead.
        return activity.topics.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bbs_topic, parent, false);
        }
        GetBbsTopicListResult.DataEntity topic = activity.topics.get(position);
        ((TextView) convertView.findViewById(R.id.bbs_topic_title_TV)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(R.id.bbs_user_name_TV)).setText(topic.getUserName());
        ((TextView) convertView.findViewById(R.id.bbs_create_date_TV)).setText(topic.getCreateDateStr());
        ((TextView) convertView.findViewById(R.id.bbs_reply_count_TV)).setText(String.valueOf(topic.getReplyCount()));
        ((TextView) convertView.findViewById(R.id.bbs_good_count_TV)).setText(String.valueOf(topic.getGood()));
        // A null body becomes an empty string so Html.fromHtml has text to parse. The HTML is
        // flattened to plain text and trimmed, which drops tags and outer whitespace; for example,
        // "<p>Hi</p>" shows as "Hi".
        String content = topic.getTopicContent() == null ? "" : topic.getTopicContent();
        ((TextView) convertView.findViewById(R.id.bbs_content_TV)).setText(Html.fromHtml(content).toString().trim());
        return convertView;
    }
}
