/*
 * Loads each image URL with Glide into a rounded-corner ImageView, using the gallery placeholder
 * both while loading and on error. Before the base class binds an item, onBindViewHolder sets the
 * item view's width: 150 dp for every row, except full screen width when position 0 is bound while
 * mData is empty.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;
import com.callalio.hzhomework.students.tools.ScreenUtils;

import java.util.List;

public class ImageUrlAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ImageUrlAdapter(@Nullable List<String> data) {
        super(R.layout.item_analysis_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The layout must contain image_ansewer as an ImageView.
        ImageView imageView = helper.getView(R.id.image_ansewer);
        if (item != null) {
            if (item == null) {
                item = "";
            }
            Glide.with(mContext)
                    .load(item)
                    .placeholder(R.drawable.image_gallery_placeholder)
                    .error(R.drawable.image_gallery_placeholder)
                    .transform(new GlideRoundTransform(mContext,10))
                    .into(imageView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // dp holds the screen width from ScreenUtils, used as the width in the empty-data case.
        float dp = ScreenUtils.getScreenWidth(mContext);
        // Each image row is 150 dp wide, converted to pixels.
        float id=ScreenUtils.dpToPx(mContext, 150.0F);
        // With three URLs, positions 0 to 2 all get 150 dp; the full-width branch is taken only
        // when mData is empty.
        if (position == 0 && mData.size() == 0) {
            holder.itemView.getLayoutParams().width = (int) dp;
        } else {
            holder.itemView.getLayoutParams().width = (int) id;
        }
        // The width is written into the item view's existing layout params, which must not be null
        // here; the base binding then runs convert.
        super.onBindViewHolder(holder, position);
    }
}
