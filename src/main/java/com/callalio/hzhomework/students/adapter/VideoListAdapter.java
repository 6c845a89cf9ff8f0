/*
 * Binds full video rows with name, author, play count, formatted duration and a rounded cover, and
 * colours the name to mark the video now playing.
 */
package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public VideoListAdapter(List<VideoInfoBean> data) {
        super(R.layout.video_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        String duration = AnswerUtils.formatTime(item.getTotalTime());

        // 名称与作者中间状态切换
        helper.setText(R.id.tv_video_list_name, item.getName());
        helper.setText(R.id.tvAuthor, item.getAuthor());
        helper.setText(R.id.tvPlayCount, "播放" + AnswerUtils.formatCount(item.getPlay()));
        helper.setText(R.id.tvDuration, duration);

        // The author line is visible only when the author is non-null and not blank; otherwise it
        // becomes INVISIBLE and keeps its space.
        helper.setVisible(R.id.tvAuthor, item.getAuthor() != null && !item.getAuthor().trim().isEmpty());
        // isPlaying picks colorSelectSubjectName for the current video and colorVideoText for the
        // rest, and because every bind sets it, moving the flag and refreshing the rows moves the
        // highlight.
        helper.setTextColor(R.id.tv_video_list_name, androidx.core.content.ContextCompat.getColor(mContext, item.isPlaying() ? R.color.colorSelectSubjectName : R.color.colorVideoText));
        ImageView imageView = helper.getView(R.id.ivVideoCover);
        Glide.with(mContext).load(item.getImgPath())
                .placeholder(R.mipmap.ic_default_cover)
                .error(R.mipmap.ic_default_cover)
                .transform(new GlideRoundTransform(mContext, 3))
                .into(imageView);
    }
}
