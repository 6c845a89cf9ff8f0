/*
 * Feeds subject names into a ListView, reusing recycled rows through a tag holder. Each row is
 * marked selected or not from the bean's checked flag by swapping both the background image and
 * the text colour.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetReportSubjectListResult;

import java.util.List;

/**
 * 报告 科目展示
 */

public class ReportSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<GetReportSubjectListResult.DataBean> data;

    public ReportSubjectAdapter(Context context, List<GetReportSubjectListResult.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportSubjectHolder holder;
        // Only a new row is inflated and searched for its TextView, while a recycled row brings
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ReportSubjectHolder();
            convertView = View.inflate(context, R.layout.listview_item_report_subject_name, null);
            holder.nameText = convertView.findViewById(R.id.listview_item_report_subject_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ReportSubjectHolder) convertView.getTag();
        }
        GetReportSubjectListResult.DataBean dataBean = data.get(position);
        holder.nameText.setText(dataBean.getSubjectName());
        // Both branches set the background and the colour, so flipping isChecked on a bean and
        // refreshing the list moves the highlight.
        if (dataBean.isChecked()) {
            holder.nameText.setBackgroundResource(R.mipmap.background_report_subject_select);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhiteText));
        } else {
            holder.nameText.setBackgroundResource(R.mipmap.background_report_subject_unselect);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorUnselectSubjectNameTextView));
        }
        return convertView;
    }

    /**
     * Holds the single TextView of a row so it is looked up once per inflation.
     */
    static class ReportSubjectHolder {
        private TextView nameText;
    }
}
