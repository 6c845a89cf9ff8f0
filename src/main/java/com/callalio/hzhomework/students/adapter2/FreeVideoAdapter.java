/*
 * Binds VideoInfoBean items into item_free_video_layout rows. Each row gets a play-count title and
 * the item name. It also gets a text_free view whose visibility follows the item's free flag. The
 * cover is a Glide-loaded rounded image, built by putting the item's new OSS key into the shared
 * image URL template.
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

public class FreeVideoAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public FreeVideoAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_free_video_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        ImageView ivCover = helper.getView(R.id.image_free_video);
        TextView tvTitle = helper.getView(R.id.text_title);
        TextView tvDesc = helper.getView(R.id.text_free_video_name);

        boolean isFree = item.isFree();
        // setGone runs on every bind, not only for free items, so a recycled row never keeps the
        // previous item's visibility.
        helper.setGone(R.id.text_free, isFree);

        String name = "";
        if (item.getName() != null && !item.getName().trim().isEmpty()) {
            name = item.getName();
        }
        tvTitle.setText("已播放" + item.getPlay() + "次");
        tvDesc.setText(name);

        String osskey = item.getNewOsskey() != null ? item.getNewOsskey() : "";
        // replaceAll takes a regex, so the braces are escaped to match the literal {vosskey}
        // placeholder. A null key is put in as an empty string.
        String path = ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", osskey);
        com.bumptech.glide.Glide
                .with(mContext)
                .load(path)
                .placeholder(R.drawable.video_default_cover)
                .error(R.drawable.video_default_cover)
                .transform(new GlideRoundTransform(mContext, 3))
                .into(ivCover);
    }
}
