/*
 * Supplies one icon-only cell per subject to an AdapterView, drawing each cell's image from the
 * subject bean's resource id and recycling cells through a holder kept in the view tag.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.InfoSubjectBean;

import java.util.List;

/**
 * 学科适配器
 *
 */
public class InfoSubjectAdapter extends BaseAdapter {

    private Context context;
    private List<InfoSubjectBean> subjects;

    public InfoSubjectAdapter(Context context, List<InfoSubjectBean> subjects){
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InfoSubjectViewHolder holder = null;

        // A recycled view already holds its ImageView in the tag, so findViewById runs only when a
        // cell is first inflated.
        if(convertView == null){
            holder = new InfoSubjectViewHolder();
            convertView = View.inflate(context, R.layout.item_info_subject,null);
            holder.icon = convertView.findViewById(R.id.imv_subject_item);
            convertView.setTag(holder);
        }else{
            holder = (InfoSubjectViewHolder)convertView.getTag();
        }

        InfoSubjectBean subject = subjects.get(position);
        // The image is set on every call, since a recycled cell still shows the subject it last
        // held.
        holder.icon.setImageResource(subject.getImgResourceId());

        return convertView;
    }

    public final class InfoSubjectViewHolder{
        public ImageView icon;
    }
}
