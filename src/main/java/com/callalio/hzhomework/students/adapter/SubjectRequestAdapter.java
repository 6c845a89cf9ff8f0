/*
 * Fills a subject grid from request entries using the same cell layout as SubjectChooseAdapter; it
 * differs in the bean type and in reading the selection from isChoosed. Cells are reused through a
 * tag holder, so child views are looked up only on first inflation.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;

import java.util.List;

/**
 * 学科选择适配器
 */

public class SubjectRequestAdapter extends BaseAdapter {
    private Context context;
    private List<GetSubjectRequest.DataEntity> data;

    public SubjectRequestAdapter(Context context, List<GetSubjectRequest.DataEntity> data) {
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
        SubjectRequestHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_subject_select, null);
            holder = new SubjectRequestHolder();
            holder.layout = convertView.findViewById(R.id.gridview_item_subject_select_layout);
            holder.nameText = convertView.findViewById(R.id.gridview_item_subjectName_textview);
            convertView.setTag(holder);
        } else {
            holder = (SubjectRequestHolder) convertView.getTag();
        }
        GetSubjectRequest.DataEntity dataBean = data.get(position);
        // The background is chosen on every bind, using the selected colour when isChoosed is true
        // and the unselected colour otherwise, so recycled cells never keep a stale highlight.
        holder.layout.setBackgroundResource(dataBean.isChoosed() ? R.color.colorSelectSubjectName : R.color.colorUnselectSubjectNameBackground);
        holder.nameText.setText(dataBean.getSubjectName());
        return convertView;
    }

    /**
     * Static nested holder that caches the cell's layout and name text so each bind skips
     * findViewById.
     */
    static class SubjectRequestHolder {
        private LinearLayout layout;
        private TextView nameText;
    }
}
