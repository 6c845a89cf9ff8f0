package com.callalio.hzhomework.students.bean;

/**
 * One subject tile of the reading screen: its icon, its display name and the tag that picks its
 * channel arrays (IDSubjectReading + tag, lblSubjectReading + tag).
 */
public class InfoSubjectBean {
    private int imgResourceId;
    private String subjectName;
    private String tag;

    public InfoSubjectBean(int imgResourceId, String subjectName, String tag) {
        this.imgResourceId = imgResourceId;
        this.subjectName = subjectName;
        this.tag = tag;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTag() {
        return tag;
    }
}
