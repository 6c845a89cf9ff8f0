/*
 * Adapts a plain list of class names to the spinner, inflating one text row per name and reusing
 * recycled rows. The list is kept by reference, so changes to it show after the owner calls
 * notifyDataSetChanged. Only getView is overridden, so BaseAdapter uses it for the dropdown rows
 * too.
 */
package com.callalio.homework.bbsmodule.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.homework.bbsmodule.R;

import java.util.List;

/** The class names in the topic list's spinner. */
class ClassSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> classNames;

    ClassSpinnerAdapter(Context context, List<String> classNames) {
        this.context = context;
        this.classNames = classNames;
    }

    @Override
    public int getCount() {
        return classNames.size();
    }

    @Override
    public Object getItem(int position) {
        return classNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since names carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_class_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.bbs_class_name_TV)).setText(classNames.get(position));
        return convertView;
    }
}
