package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;

import com.bumptech.glide.m;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.n;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoInfoBean, n> {

    public VideoListAdapter(List<VideoInfoBean> data) {
        super(R.layout.video_listview_item, data);
    }

    @Override
    protected void convert(n helper, VideoInfoBean item) {
        // Total time is formatted once and reused for the duration text below.
        String duration = AnswerUtils.formatDuration(item.getTotalTime());

        // 名称与作者中间状态切换
        helper.a(R.id.tv_video_list_name, item.getName());
        helper.a(R.id.tvAuthor, item.getAuthor());
        // Play counts go through formatCount, the same as in VideoBriefAdapter.
        helper.a(R.id.tvPlayCount, "播放" + AnswerUtils.formatCount(item.getPlay()));
        helper.a(R.id.tvDuration, duration);

        // The flag is true only for a non-null author with non-blank text. An author of "  " gives
        // false.
        helper.c(R.id.tvAuthor, item.getAuthor() != null && !item.getAuthor().trim().isEmpty());
        // The name colour is chosen on every bind from isPlaying, so a recycled row never keeps
        // the playing colour.
        helper.d(R.id.tv_video_list_name, androidx.core.content.b_2.a(mContext, item.isPlaying() ? R.color.colorSelectSubjectName : R.color.colorVideoText));
        ImageView imageView = helper.c(R.id.ivVideoCover);
        m coverRequest = com.bumptech.glide.c_2.b(mContext).a(item.getImgPath());
        m coverRequest1 = (m) coverRequest.b(R.mipmap.ic_default_cover);
        m coverRequest2 = (m) coverRequest1.a(R.mipmap.ic_default_cover);
        m coverRequest3 = (m) coverRequest2.a(new GlideRoundTransform(mContext, 3));
        coverRequest3.a(imageView);
    }
}
