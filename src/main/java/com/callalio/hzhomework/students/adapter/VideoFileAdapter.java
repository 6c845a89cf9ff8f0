/*
 * Lists video entries in a ListView with recycled rows and a tag holder. Each bind loads the cover
 * through Glide, shows the title, turns the byte size into whole megabytes and reformats the
 * upload time string for display.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetUserVideoResult;
import com.callalio.hzhomework.students.tools.ResourceUtils;

import java.util.List;

public class VideoFileAdapter extends BaseAdapter{
    private Context context;
    private List<GetUserVideoResult.DataEntity> data;

    public VideoFileAdapter(Context context, List<GetUserVideoResult.DataEntity> data) {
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
        VideoFileHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.download_video_listview_item, null);
            holder = new VideoFileHolder();
            holder.cover = convertView.findViewById(R.id.download_video_list_item_cover);
            holder.titleText = convertView.findViewById(R.id.download_video_list_item_name);
            holder.sizeText = convertView.findViewById(R.id.download_video_list_item_size);
            holder.dateText = convertView.findViewById(R.id.download_video_list_item_date);
            convertView.setTag(holder);
        }
        else {
            holder = (VideoFileHolder) convertView.getTag();
        }
        GetUserVideoResult.DataEntity dataBean = data.get(position);

        // A system rotate icon shows while loading, and the drawable named ic_launcher, resolved
        // by name through ResourceUtils, shows when loading fails.
        Glide.with(context)
                .load(dataBean.getJpgPath())
                .placeholder(android.R.drawable.ic_menu_rotate)
                .error(ResourceUtils.getDrawableByName(context, "ic_launcher"))
                .into(holder.cover);
        holder.titleText.setText(dataBean.getTitle());
        // Integer division truncates twice: 5,000,000 bytes gives 4882 and then 4, so anything
        // under 1,048,576 bytes shows as 0.
        int fileSize = dataBean.getFileSize() / 1024 / 1024;
        holder.sizeText.setText(context.getString(R.string.local_homepage_textview_file_size_template, fileSize));
        String uploadDate = dataBean.getUpLoadDate();
        // A value shaped like date T hh:mm:ss first has the T swapped for a space, then everything
        // from the last colon on is cut, leaving date hh:mm. A non-null value must therefore
        // contain a colon, and a null value goes to setText unchanged.
        if(uploadDate != null) {
            uploadDate = uploadDate.replace("T", " ");
        }
        if (uploadDate != null) {
            uploadDate = uploadDate.substring(0, uploadDate.lastIndexOf(":"));
        }
        holder.dateText.setText(uploadDate);

        return convertView;
    }

    /**
     * Caches the cover, title, size and date views for reuse.
     */
    class VideoFileHolder {
        ImageView cover;
        TextView titleText;
        TextView sizeText;
        TextView dateText;
    }
}
