/*
 * Binds VideoInfoBean items into item_video_layout cells and sizes each cell from the screen width
 * before binding it. RecyclerView calls onBindViewHolder, which sets the item view's layout width
 * or height for the mode and position. It then hands over to BaseQuickAdapter, which calls convert
 * to fill the play-count and name texts and load the cover with Glide. The mode is fixed at
 * construction and drives both methods.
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
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;

import java.util.List;

public class VideoGridAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    /**
     * Read by convert to lay out the labels and by onBindViewHolder to size cells. Modes other
     * than 0 and 1 share the default height.
     */
    private int mode;

    public VideoGridAdapter(@Nullable List<VideoInfoBean> data, int mode) {
        super(R.layout.item_video_layout, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        ImageView ivCover = helper.getView(R.id.image_video);
        TextView tvTitle = helper.getView(R.id.text_video_count);
        TextView tvDesc = helper.getView(R.id.text_video_name);

        if (item != null) {
            String name = "";
            if (item.getName() != null && item.getName().trim().length() > 0)
                name = item.getName();

            switch (mode) {
                case 0:
                case 1:
                    tvTitle.setText("已播放" + item.getPlay() + "次");
                    tvDesc.setText(name);
                    break;
                case 2:
                    // Mode 2 puts the name and play count together in the description and leaves
                    // the title text as it was.
                    tvDesc.setText(name + "   已播放" + item.getPlay() + "次");
                    break;
                case 3:
                    tvTitle.setText("已播放" + item.getPlay() + "次");
                    tvDesc.setText(name);
                    break;
                case 4:
                    tvTitle.setText("已播放" + item.getPlay() + "次");
                    tvDesc.setText(name);
                    break;
            }

            String osskey = item.getNewOsskey() != null ? item.getNewOsskey() : "";
            LogUtil.logDebug("osspath", ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", osskey));
            com.bumptech.glide.Glide
                    .with(mContext)
                    .load(ServerUrls.ApiUrls.ossImageUrlTemplate.replaceAll("\\{vosskey\\}", osskey))
                    .placeholder(R.drawable.video_default_cover)
                    .error(R.drawable.video_default_cover)
                    .transform(new GlideRoundTransform(mContext, 10))
                    .into(ivCover);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // item sizes derive from the screen width and a 30dp offset
        float w = ScreenUtils.dpToPx(mContext, 30);
        // Worked example with a screen width of 1080 and w of 90. normalHeight is 990 / 32 * 9 +
        // 90 = 368.4, wideHeight is 990 / 16 * 9 + 90 = 646.9, and sm is 495. The int casts below
        // truncate these to 368, 646 and 495.
        float normalHeight = (ScreenUtils.getScreenWidth(mContext) - w) / 32f * 9f + w;
        float wideHeight = (ScreenUtils.getScreenWidth(mContext) - w) / 16f * 9f + w;
        float sm = (ScreenUtils.getScreenWidth(mContext) - w) / 2;
        float fullWidth = ScreenUtils.getScreenWidth(mContext);

        // Sizes are rewritten on every bind because holders are recycled across positions. In mode
        // 0, a holder that once held the tall first item would otherwise keep that height.
        switch (mode) {
            case 0:
                // When mData is empty, only the width is set, to the full screen width. With an
                // odd item count such as 5, position 0 gets wideHeight and positions 1 to 4 get
                // normalHeight. With an even count, every position gets normalHeight.
                if (this.mData.size() == 0) holder.itemView.getLayoutParams().width = (int) fullWidth;
                else if ((this.mData.size() % 2 == 1 && position == 0) || this.mData.size() == 0) {
                    holder.itemView.getLayoutParams().height = (int) wideHeight;
                } else {
                    holder.itemView.getLayoutParams().height = (int) normalHeight;
                }
                break;
            case 1:
                if (this.mData.size() == 0) holder.itemView.getLayoutParams().width = (int) fullWidth;
                else {
                    holder.itemView.getLayoutParams().width = (int) sm;
                    // Each cell gets width sm and a 16:9 height of it plus w: in the example, 495
                    // * 9 / 16 + 90 truncates to 368.
                    holder.itemView.getLayoutParams().height = (int) (sm * 9f / 16f + w);
                }
                break;
            default:
                holder.itemView.getLayoutParams().height = (int) normalHeight;
                break;
        }


        super.onBindViewHolder(holder, position);
    }
}
