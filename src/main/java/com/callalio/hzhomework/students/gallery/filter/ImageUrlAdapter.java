package com.callalio.hzhomework.students.gallery.filter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.m;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;
import com.callalio.hzhomework.students.tools.ScreenUtils;

import java.util.List;

/**
 * Binds image URLs. A null item loads nothing, so a reused row keeps its earlier image.
 */
public class ImageUrlAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ImageUrlAdapter(@Nullable List<String> data) {
        super(R.layout.item_analysis_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.c(R.id.image_ansewer);
        if (item != null) {
            if (item == null) {
                item = "";
            }
            ((m) ((m) ((m) com.bumptech.glide.c_2.b(mContext)
                    .a(item)
                    .b(2131231436))
                    .a(2131231436))
                    .a(new GlideRoundTransform(mContext,10)))
                    .a(imageView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        float dp = ScreenUtils.b(mContext);
        float ui=ScreenUtils.a(mContext);
        // The value is 150 scaled by dp/ui before going to ScreenUtils.a. For example, dp twice ui
        // gives 300.
        float id=ScreenUtils.a(mContext, 150.0F*dp/ui);
        // The width dp is used only for position 0 while mData is empty. Every other row gets id.
        if (position == 0 && mData.size() == 0) {
            holder.b.getLayoutParams().width = (int) dp;
        } else {
            holder.b.getLayoutParams().width = (int) id;
        }
        // The width is set before the base bind, so convert runs against the resized view.
        super.onBindViewHolder(holder, position);
    }
}
