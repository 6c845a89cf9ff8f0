/*
 * Binds VideoInfoBean items into item_video_simple rows. The item name goes into the
 * text_video_count view and the play count into text_play_count. The cover is loaded with Glide
 * from the OSS URL template, filled in with the item's new OSS key and given a transform argument
 * of 10.
 */
package com.callalio.hzhomework.students.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public VideoListAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_video_simple, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        ImageView ivCover = helper.getView(R.id.image_video);
        TextView tvName = helper.getView(R.id.text_video_count);
        // Cleared before the null and blank checks, so a recycled row shows no stale name when the
        // new item's name is null or whitespace-only.
        tvName.setText("");
        TextView tvPlay = helper.getView(R.id.text_play_count);

        if (item != null) {
            if (item.getName() != null && item.getName().trim().length() > 0)
                tvName.setText(item.getName());
            tvPlay.setText("播放次数: " + item.getPlay() + "次");

            String osskey = item.getNewOsskey() != null ? item.getNewOsskey() : "";
            String url;
            url = ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", osskey);

            com.bumptech.glide.Glide
                    .with(mContext)
                    .load(url)
                    .placeholder(R.drawable.video_default_cover)
                    .error(R.drawable.video_default_cover)
                    .transform(new GlideRoundTransform(mContext, 10))
                    .into(ivCover);
        }

    }
}
