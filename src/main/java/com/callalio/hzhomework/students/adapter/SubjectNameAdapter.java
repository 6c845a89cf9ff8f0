/*
 * Lists subject names as underlined text whose colour is fixed for the whole list by the type
 * passed in at construction. Rows are reused through a tag holder. Each bind sets the name, adds
 * the underline flag and applies the colour for that type.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;

import java.util.List;

/**
 * 报告 学科选择
 */

public class SubjectNameAdapter extends BaseAdapter {
    private Context context;
    private List<GetSubjectPercentResult.DataEntity> data;
    // 决定文字颜色
    private int type;

    public SubjectNameAdapter(Context context, List<GetSubjectPercentResult.DataEntity> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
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
        SubjectNameHolder holder;
        // A null convertView means a new row must be inflated and tagged with its holder.
        if (convertView == null) {
            holder = new SubjectNameHolder();
            convertView = View.inflate(context, R.layout.listview_item_subject_name, null);
            holder.nameText = convertView.findViewById(R.id.listview_item_subject_name);
            convertView.setTag(holder);
        }
        else {
            holder = (SubjectNameHolder) convertView.getTag();
        }
        GetSubjectPercentResult.DataEntity dataBean = data.get(position);
        holder.nameText.setText(dataBean.getSubjectName());
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any other flags and changes
        // nothing on a recycled row that already has it.
        holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Types 0 and 1 each pick their own colour, while 2 and every other value share
        // colorYellowBackground, so type 5 looks the same as type 2.
        switch (type) {
            case 0:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorReportBlue));
                break;
            case 1:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlueBackground));
                break;
            case 2:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorYellowBackground));
                break;
            default:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorYellowBackground));
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's TextView so it is found only when the row is inflated.
     */
    public final class SubjectNameHolder {
        TextView nameText;
    }
}
