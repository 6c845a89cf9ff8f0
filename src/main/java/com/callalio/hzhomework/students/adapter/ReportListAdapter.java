/*
 * Feeds report entries into a ListView using convertView reuse: a row is inflated only when none
 * is recycled, its child views are cached in a tag holder, and later binds reuse that holder. Each
 * bind sets the title. Then the report status chooses between an available background with a date
 * line and an unavailable background with a status label, and the subject id picks an icon loaded
 * through Glide. Positions index straight into the list passed in, which is kept by reference.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetReportListResult;

import java.util.List;

/**
 * 报告主界面
 */

public class ReportListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to read string resources and as the Glide context.
     */
    private Context context;
    /**
     * Kept by reference, and getCount and getView read it directly, so it must not be null.
     */
    private List<GetReportListResult.DataBean> data;

    public ReportListAdapter(Context context, List<GetReportListResult.DataBean> data) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportListHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once; otherwise the holder stored by setTag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_report_homepage, null);
            holder = new ReportListHolder();
            holder.layout = convertView.findViewById(R.id.listview_item_report_relativelayout_background);
            holder.icon = convertView.findViewById(R.id.listview_item_report_imageview_icon);
            holder.titleText = convertView.findViewById(R.id.listview_item_report_homepage_title);
            holder.dateText = convertView.findViewById(R.id.listview_item_report_textview_data);
            holder.statusText = convertView.findViewById(R.id.listview_item_report_homepage_status);
            convertView.setTag(holder);
        } else {
            holder = (ReportListHolder) convertView.getTag();
        }
        GetReportListResult.DataBean dataBean = data.get(position);
        holder.titleText.setText(dataBean.getReportName());
        // Both branches below set the background and both visibilities, so a recycled row never
        // keeps the previous item's state.
        int status = dataBean.getStatus();
        // 状态为 2 或 4 时显示日期
        if (status == 2 || status == 4) {
            holder.layout.setBackgroundResource(R.mipmap.background_report_homepage_avaliable);
            holder.dateText.setVisibility(View.VISIBLE);
            String date = "";
            try {
                // Keeps the text before the first T, so a value shaped like date T time shows only
                // the date part. With no T the whole string is kept, and if the call throws, the
                // raw value is used instead.
                date = dataBean.getCreateDate().split("T")[0];
            } catch (Exception e) {
                date = dataBean.getCreateDate();
            }
            // The date is substituted into the report_listview_item_duration string resource.
            holder.dateText.setText(context.getResources().getString(R.string.report_listview_item_duration, date));
            holder.statusText.setVisibility(View.GONE);
        } else {
            // Statuses other than 2 and 4 hide the date line and show the status label instead.
            holder.layout.setBackgroundResource(R.mipmap.background_report_homepage_unavaliable);
            holder.dateText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
        }

        // 按科目 id 选择图标
        switch (dataBean.getSubjectId()) {
            case 0:
                // Every branch loads a local mipmap with both disk and memory caching turned off,
                // so Glide decodes the icon again on each bind.
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_superwork_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 1:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_math_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 2:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_english_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 3:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_chinese_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 4:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_physics_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 5:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_chemistry_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 6:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_biology_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 7:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_politics_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 8:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_history_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            case 9:
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_geography_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
                break;
            default:
                // Ids outside 0 to 9 fall back to the same icon as id 0.
                Glide.with(context)
                        .load(R.mipmap.icon_report_subject_superwork_background)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.icon);
            break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ReportListHolder {
        LinearLayout layout;
        ImageView icon;
        TextView titleText, dateText, statusText;
    }
}
