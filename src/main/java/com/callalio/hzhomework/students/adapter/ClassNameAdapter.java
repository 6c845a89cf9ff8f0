/*
 * Lists class names in a popup and opens the reading-list screen for the entry the user lifts a
 * finger on. Each row view is built once per position and kept in viewCache, so convertView is
 * never reused. The touch listener is replaced on every bind and carries the row's info and
 * position. On release it starts SubjectReadingListClassify with the whole class list, the chosen
 * index, the subject name and the channel id.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.hzhomewok.basemodule.bean.ClassNameInfo;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.view.information.SubjectReadingListClassify;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ClassNameAdapter extends BaseAdapter {
    private List<ClassNameInfo> classNames;
    private Context context;
    private LayoutInflater inflater = null;
    private String subjectName;
    private String channelId;
    /**
     * Maps a list position to its inflated row. Entries are added on first display and never
     * removed, so the map holds one view for each position shown.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();


    public ClassNameAdapter(Context context, List<ClassNameInfo> classNames,String subjectName
            ,String channelId) {
        this.context = context;
        this.classNames = classNames;
        this.subjectName = subjectName;
        this.channelId = channelId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return classNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A position seen before gets its cached view and holder back; the convertView argument is
        // ignored either way.
        if (viewCache.get(position) == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.popup_window_classname_infomation,
                    null);
            holder.nameView = view.findViewById(R.id.item_name);
            view.setTag(holder);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        final ClassNameInfo classNameInfo = classNames.get(position);
        holder.nameView.setText(classNameInfo.getClassName());
        view.requestFocus();
        view.setOnTouchListener(new ClassItemTouchListener(classNameInfo, position));
        return view;
    }

    public class ViewHolder {
        private TextView nameView;
    }

    class ClassItemTouchListener implements View.OnTouchListener {

        ClassNameInfo classInfo;
        int position;

        public ClassItemTouchListener(ClassNameInfo classInfo, int position) {
            this.classInfo = classInfo;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A null entry swallows every touch without opening anything.
            if (classInfo == null) {
                return true;
            }
            // 处理点击事件
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a release acts, and ClickGuard drops releases it reports as rapid.
                if (ClickGuard.isRapidClick()) {
                    return true;
                }
                Intent readingIntent = new Intent();
                readingIntent.setClass(context, SubjectReadingListClassify.class);
                readingIntent.putExtra("position", position);
                // The cast requires the constructor's list to be Serializable. The receiving
                // screen gets the full list plus the index, not just the tapped item.
                readingIntent.putExtra("classNameList", (Serializable) classNames);
                readingIntent.putExtra("SubjectName", subjectName);
                readingIntent.putExtra("mChannelID", channelId);
                context.startActivity(readingIntent);
            }
            // Returning true for every event consumes the whole gesture, so the row's own click or
            // long-click handling never runs.
            return true;
        }

    }


}
