/*
 * Binds videos into the shared video_listview_item row in a reduced form: name, play count and a
 * rounded cover, with author and duration hidden.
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

public class VideoBriefAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public VideoBriefAdapter(List<VideoInfoBean> data) {
        super(R.layout.video_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {

        // 名称与作者中间状态切换
        helper.setText(R.id.tv_video_list_name, item.getName());
        // AnswerUtils.formatCount turns the raw play count into display text, which gets a fixed
        // label in front.
        helper.setText(R.id.tvPlayCount, "播放" + AnswerUtils.formatCount(item.getPlay()));
        // setVisible(false) makes these views INVISIBLE rather than GONE, so they still take up
        // their space in the row.
        helper.setVisible(R.id.tvAuthor, false);
        helper.setVisible(R.id.tvDuration, false);
        ImageView imageView = helper.getView(R.id.ivVideoCover);
        // Glide shows ic_default_cover while loading and when the path fails.
        Glide.with(mContext).load(item.getImgPath())
                .placeholder(R.mipmap.ic_default_cover)
                .error(R.mipmap.ic_default_cover)
                .transform(new GlideRoundTransform(mContext, 3))
                .into(imageView);
    }
}
