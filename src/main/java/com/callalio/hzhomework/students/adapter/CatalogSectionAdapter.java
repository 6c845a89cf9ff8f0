/*
 * Renders a sectioned video catalog. Header rows show the section title and make the vertical line
 * clickable. Item rows show one VideoInfoBean with its name, author, play count, duration and a
 * rounded cover image loaded by Glide. Headers and items share one list, and the base section
 * adapter tells them apart.
 */
package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CatalogSection;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

public class CatalogSectionAdapter
       extends  com.chad.library.adapter.base.BaseSectionQuickAdapter<CatalogSection, com.chad.library.adapter.base.BaseViewHolder> {

    public CatalogSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, CatalogSection item) {
        helper.setText(R.id.section_title, item.header);
        helper.addOnClickListener(R.id.vertical_line);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CatalogSection item) {
        final VideoInfoBean info = item.t;
        helper.setText(R.id.tv_name,info.getName());
        helper.setText(R.id.tv_author,info.getAuthor());
        // AnswerUtils formats the play count, and the total time is cast to long before it is
        // formatted.
        helper.setText(R.id.tv_play, "播放" + AnswerUtils.formatCount(info.getPlay()));
        helper.setText(R.id.tv_time, AnswerUtils.formatTime((long) info.getTotalTime()));
        // A null, empty or whitespace-only author makes the author view invisible; it keeps its
        // space in the layout rather than collapsing.
        helper.setVisible(R.id.tv_author,(info.getAuthor()!=null && !(info.getAuthor().trim().isEmpty())));
        // The name takes the theme color while the video is playing and goes back to the normal
        // color otherwise, so a recycled row never keeps a stale highlight.
        helper.setTextColor(R.id.tv_name, androidx.core.content.ContextCompat.getColor(mContext, (info.isPlaying()) ? R.color.theme_color : R.color.home_title_color));
        ImageView coverView = helper.getView(R.id.ivPic);
        // The default book image shows both while the cover loads and when it fails to load.
        com.bumptech.glide.Glide.with(mContext)
                .load(info.getImgPath())
                .placeholder(R.drawable.ic_defaultbook)
                .error(R.drawable.ic_defaultbook)
                .transform(new GlideRoundTransform(mContext, 3))
                .into(coverView);
    }
}
