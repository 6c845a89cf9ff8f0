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

public class VideoBriefAdapter extends BaseQuickAdapter<VideoInfoBean, n> {
    /**
     * This shares the row layout with VideoListAdapter but binds only the name, play count and
     * cover.
     */
    public VideoBriefAdapter(List<VideoInfoBean> data) {
        super(R.layout.video_listview_item, data);
    }

    @Override
    protected void convert(n helper, VideoInfoBean item) {

        // 名称与作者中间状态切换
        helper.a(R.id.tv_video_list_name, item.getName());
        helper.a(R.id.tvPlayCount, "播放" + AnswerUtils.formatCount(item.getPlay()));
        // Author and duration are passed false on every bind, so a recycled row never shows them.
        helper.c(R.id.tvAuthor, false);
        helper.c(R.id.tvDuration, false);
        ImageView imageView = helper.c(R.id.ivVideoCover);
        m coverRequest = com.bumptech.glide.c_2.b(mContext).a(item.getImgPath());
        m coverRequest1 = (m) coverRequest.b(R.mipmap.ic_default_cover);
        m coverRequest2 = (m) coverRequest1.a(R.mipmap.ic_default_cover);
        m coverRequest3 = (m) coverRequest2.a(new GlideRoundTransform(mContext, 3));
        coverRequest3.a(imageView);
    }
}
