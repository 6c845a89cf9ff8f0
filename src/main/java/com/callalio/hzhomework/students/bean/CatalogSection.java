/*
 * A catalog list row: either a header carrying a title string or an item wrapping one
 * VideoInfoBean.
 */
package com.callalio.hzhomework.students.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 目录
 */
public class CatalogSection extends SectionEntity<VideoInfoBean> {

    public CatalogSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CatalogSection(VideoInfoBean videoInfoBean) {
        super(videoInfoBean);
    }
}
