package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.l;
import com.chad.library.adapter.base.n;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.bean.VideoSection;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class VideoSectionAdapter extends l<VideoSection, n> {

    /**
     * The data list is raw. Every element must be a VideoSection: header rows read item.header and
     * content rows read item.t, so another type fails only when bound.
     */
    public VideoSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId,sectionHeadResId,data);
    }



    @Override
    protected void a(n helper, VideoSection item) {
        helper.a(R.id.videoTitle,item.header);
        helper.a(R.id.ivArrow);
    }

    @Override
    protected void convert(n helper, VideoSection item) {
        VideoInfoBean videoInfo = item.t;
        ImageView imageView = helper.c(R.id.ivVideoCover);

        TextView tvName = helper.c(R.id.tv_video_list_name);
        TextView tvPlayCount = helper.c(R.id.tvPlayTimes);
        helper.b(R.id.ivFreeIcon, videoInfo.isFree());

        // A null or blank name becomes "". Any other name is shown with its surrounding spaces.
        String name = videoInfo.getName() == null ? "" : (videoInfo.getName().trim().isEmpty() ? "" : videoInfo.getName());

        // The play count is shown unformatted, unlike in the other video adapters.
        tvPlayCount.setText("已播放" + videoInfo.getPlay() + "次");
        tvName.setText(name);
        // A null key becomes "", and the template is still filled. replaceAll reads "$" or "\" in
        // the key as replacement syntax.
        String imagePath = videoInfo.getNewOsskey() == null ? "" : videoInfo.getNewOsskey();
        imagePath = ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", imagePath);
        com.bumptech.glide.c_2.b(mContext).a(imagePath)
                .b(R.mipmap.ic_default_cover)
                .a(R.mipmap.ic_default_cover)
                .a(new GlideRoundTransform(mContext,3))
                .a(imageView);



    }
}
