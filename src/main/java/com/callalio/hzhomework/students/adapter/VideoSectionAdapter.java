/*
 * Binds a sectioned video list. Header items get their title and a clickable arrow. Content items
 * unwrap a video bean and show its free marker, name, play count and a cover whose URL is built
 * from a template.
 */
package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.bean.VideoSection;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class VideoSectionAdapter extends BaseSectionQuickAdapter<VideoSection, BaseViewHolder> {

    public VideoSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId,sectionHeadResId,data);
    }



    @Override
    protected void convertHead(BaseViewHolder helper, VideoSection item) {
        helper.setText(R.id.videoTitle,item.header);
        // Registers the arrow as a child view, so taps on it reach the adapter's item-child click
        // listener rather than the item click listener.
        helper.addOnClickListener(R.id.ivArrow);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSection item) {
        VideoInfoBean videoInfo = item.t;
        ImageView imageView = helper.getView(R.id.ivVideoCover);

        TextView tvName = helper.getView(R.id.tv_video_list_name);
        TextView tvPlayCount = helper.getView(R.id.tvPlayTimes);
        // setGone shows the free icon only for free videos and removes it from the layout
        // otherwise.
        helper.setGone(R.id.ivFreeIcon, videoInfo.isFree());

        // A null or blank name becomes an empty string, and any other name is shown untrimmed.
        String name = videoInfo.getName() == null ? "" : (videoInfo.getName().trim().isEmpty() ? "" : videoInfo.getName());

        tvPlayCount.setText("已播放" + videoInfo.getPlay() + "次");
        tvName.setText(name);
        // A null key becomes empty and is then substituted for every {vosskey} in
        // ossImageUrlTemplate.
        String imagePath = videoInfo.getNewOsskey() == null ? "" : videoInfo.getNewOsskey();
        imagePath = ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", imagePath);
        com.bumptech.glide.Glide.with(mContext).load(imagePath)
                .placeholder(R.mipmap.ic_default_cover)
                .error(R.mipmap.ic_default_cover)
                .transform(new GlideRoundTransform(mContext,3))
                .into(imageView);



    }
}
