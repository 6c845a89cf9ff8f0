/*
 * Builds the body of a question error report. The fastjson ordinal settings fix the serialized
 * field order as description, errortype, fromsource, homeworkid, quesid.
 */
package com.callalio.hzhomework.students.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PostQuesErrorModel{

    @JSONField(ordinal = 1)
    private String description;
    @JSONField(ordinal = 2)
    private String errortype;
    @JSONField(ordinal = 3)
    private int fromsource;
    @JSONField(ordinal = 4)
    private int homeworkid;
    /**
     * quesid is a long while homeworkid is an int. Question ids above Integer.MAX_VALUE fit here,
     * but homework ids that large do not.
     */
    @JSONField(ordinal = 5)
    private long quesid;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }

    public void setFromsource(int fromsource) {
        this.fromsource = fromsource;
    }

    public void setHomeworkid(int homeworkid) {
        this.homeworkid = homeworkid;
    }

    public void setQuesid(long quesid) {
        this.quesid = quesid;
    }

    public String getDescription() {
        return description;
    }

    public String getErrortype() {
        return errortype;
    }

    public int getFromsource() {
        return fromsource;
    }

    public int getHomeworkid() {
        return homeworkid;
    }

    public long getQuesid() {
        return quesid;
    }

    public PostQuesErrorModel(String description, String errortype, int fromsource, int homeworkid, long quesid) {
        this.description = description;
        this.errortype = errortype;
        this.fromsource = fromsource;
        this.homeworkid = homeworkid;
        this.quesid = quesid;
    }

    /**
     * No-argument form that leaves the strings null and the numbers 0. It is used for filling
     * through setters, or by fastjson to create an instance when parsing.
     */
    public PostQuesErrorModel() {
    }
}
