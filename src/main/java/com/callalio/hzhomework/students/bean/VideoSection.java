/*
 * Wraps a VideoInfoBean as a list item, or a header title, for the sectioned adapter, and tags
 * headers with one of three type ids.
 */
package com.callalio.hzhomework.students.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class VideoSection extends SectionEntity<VideoInfoBean> {
    public static final int FREE_VIDEO = 0;

    public static final int EXCLUSIVE_VIDEO = 1;

    public static final int STUDENTS_WATCH = 2;

    private int typeId;


    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public VideoSection(boolean isHeader, String header, int typeId) {
        super(isHeader, header);
        this.typeId = typeId;
    }

    /**
     * The item form leaves typeId at 0, which equals FREE_VIDEO.
     */
    public VideoSection(VideoInfoBean videoInfoBean) {
        super(videoInfoBean);
    }
}
