package com.callalio.hzhomework.students.adapter;

import android.widget.ImageView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CatalogSection;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.GlideRoundTransform;

import java.util.List;

/**
 * Section list of catalog videos. Header rows carry item.header, and content rows carry a
 * VideoInfoBean in item.t.
 */
public class CatalogSectionAdapter
       extends  com.chad.library.adapter.base.l<CatalogSection, com.chad.library.adapter.base.n> {

    public CatalogSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void a(com.chad.library.adapter.base.n helper, CatalogSection item) {
        helper.a(R.id.section_title, item.header);
        helper.a(R.id.vertical_line);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.n helper, CatalogSection item) {
        // A content row must have item.t set; a null here throws on the next line.
        final VideoInfoBean info = item.t;
        helper.a(R.id.tv_name,info.getName());
        helper.a(R.id.tv_author,info.getAuthor());
        helper.a(R.id.tv_play, "播放" + AnswerUtils.format(info.getPlay()));
        helper.a(R.id.tv_time, AnswerUtils.format((long) info.getTotalTime()));
        // The flag is true only for a non-null author that is not blank after trim, so "  " counts
        // as missing.
        helper.c(R.id.tv_author,(info.getAuthor()!=null && !(info.getAuthor().trim().isEmpty())));
        // The video that is playing has its name in the theme color; all others use the normal
        // title color.
        helper.d(R.id.tv_name, androidx.core.content.b_2.a(mContext, (info.isPlaying()) ? R.color.theme_color : R.color.home_title_color));
        ImageView imgTpye = (ImageView) helper.c(R.id.ivPic);
        ((com.bumptech.glide.m) ((com.bumptech.glide.m) ((com.bumptech.glide.m) com.bumptech.glide.c_2.b(mContext)
                .a(info.getImgPath())
                .b(R.drawable.ic_defaultbook))
                .a(R.drawable.ic_defaultbook))
                .a(new GlideRoundTransform(mContext, 3)))
                .a(imgTpye);
    }
}
