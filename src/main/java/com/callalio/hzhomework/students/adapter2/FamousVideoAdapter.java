/*
 * Binds JingpinFirstNode.DataBean items into item_famous_video rows for a BaseQuickAdapter list.
 * The adapter calls convert for each row it binds. convert fills two text views according to the
 * mode fixed at construction. It then loads a rounded cover image with Glide from the OSS URL
 * template, filled in with the item's node key.
 */
package com.callalio.hzhomework.students.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class FamousVideoAdapter extends BaseQuickAdapter<JingpinFirstNode.DataBean, BaseViewHolder> {

    /**
     * Set once in the constructor and used to pick which labels convert writes. Modes 0 and 1
     * write none. Modes 2 and 3 write a total-episode label and the name with its play count. Mode
     * 4 writes an updated-to-episode label and the bare name. Any other value writes none, since
     * the switch has no default.
     */
    private int mode;

    public FamousVideoAdapter(@Nullable List<JingpinFirstNode.DataBean> data, int mode) {
        super(R.layout.item_famous_video, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, JingpinFirstNode.DataBean item) {
        ImageView ivCover = helper.getView(R.id.image_video);
        TextView tvTitle = helper.getView(R.id.text_video_count);
        TextView tvDesc = helper.getView(R.id.text_video_name);

        if (item != null) {
            String name = "";
            // A null or whitespace-only name becomes the empty string, so the word null is never
            // joined into the labels.
            if (item.getName() != null && item.getName().trim().length() > 0)
                name = item.getName();

            switch (mode) {
                case 0:
                case 1:
                    break;
                case 2:
                case 3:
                    tvTitle.setText("全" + item.getVideoCount() + "期");
                    tvDesc.setText(name + "   已播放" + item.getPlay() + "次");
                    break;
                case 4:
                    tvTitle.setText("更新至" + item.getVideoCount() + "期");
                    tvDesc.setText(name);
                    break;
            }

            String osskey = item.getNodeKey() != null ? item.getNodeKey() : "";

            com.bumptech.glide.Glide
                    .with(mContext)
                    .load(ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", osskey))
                    .placeholder(R.drawable.video_default_cover)
                    .error(R.drawable.video_default_cover)
                    .transform(new GlideRoundTransform(mContext, 5))
                    .into(ivCover);
        }
    }
}
