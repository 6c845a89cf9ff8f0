/*
 * Fills a GridView of subjects, where each cell shows the subject name on a background colour that
 * reflects whether its entry is checked. Cells are reused through a tag holder, so the layout and
 * text views are found only when a cell is first inflated.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;

import java.util.List;

/**
 * 学科选择 GridView 可选择学科布局
 */

public class SubjectChooseAdapter extends BaseAdapter {
    private Context context;
    private List<GetSubjectPercentResult.DataEntity> data;

    public SubjectChooseAdapter(Context context, List<GetSubjectPercentResult.DataEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectChooseHolder holder;
        // gridview_item_subject_select is the same layout that SubjectRequestAdapter inflates, so
        // both grids share cell ids.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_subject_select, null);
            holder = new SubjectChooseHolder();
            holder.layout = convertView.findViewById(R.id.gridview_item_subject_select_layout);
            holder.nameText = convertView.findViewById(R.id.gridview_item_subjectName_textview);
            convertView.setTag(holder);
        } else {
            holder = (SubjectChooseHolder) convertView.getTag();
        }
        GetSubjectPercentResult.DataEntity dataBean = data.get(position);
        // The background is set from isChecked on every bind, so a recycled cell never carries
        // over the previous subject's highlight.
        holder.layout.setBackgroundResource(dataBean.isChecked() ? R.color.colorSelectSubjectName : R.color.colorUnselectSubjectNameBackground);
        holder.nameText.setText(dataBean.getSubjectName());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class SubjectChooseHolder {
        private LinearLayout layout;
        private TextView nameText;
    }
}
