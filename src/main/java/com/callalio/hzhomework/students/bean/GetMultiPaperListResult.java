/*
 * Holds one page of a paper listing: the paging counters pageIndex, pageSize, totalCount and
 * totalPageCount, and a Data list of DataBean entries, each describing a single paper. It extends
 * ResponseBaseBean, so any fields that class declares sit alongside these. Every member is a plain
 * field with a getter and setter; nothing is computed, validated or cross-checked, so callers read
 * exactly what was last set.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetMultiPaperListResult extends ResponseBaseBean {


    /**
     * The four paging counters are stored independently: nothing here derives totalPageCount from
     * totalCount and pageSize, so a page size of 20 with totalCount 45 reports whatever
     * totalPageCount was set, not necessarily 3.
     */
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private int totalPageCount;
    /**
     * Stays null until setData is called; getData and setData hand over the same list reference,
     * so changes made through one are seen by every holder of it.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    /**
     * Static nested, so entries can be created without an enclosing GetMultiPaperListResult; every
     * field defaults to false, 0 or null when never set.
     */
    public static class DataBean {
        private boolean IsCllect;
        private String AreaId;
        private String AreaName;
        private int CourseId;
        private int GradeId;
        private String GradeName;
        /**
         * IsFree is an int rather than a boolean; the meaning of its values is not defined in this
         * class.
         */
        private int IsFree;
        /**
         * Held as a long while the other ids in this class are int, so values beyond the int limit
         * of 2147483647 still fit.
         */
        private long OrginalPaperId;
        private int PaperYear;
        private int QuestionCount;
        private String TimeString;
        private String Title;
        private int TypeId;
        private String TypeName;
        /**
         * Uploadtime and UploadtimeStr, like TimeString, are kept as unparsed strings; no
         * conversion between them happens here.
         */
        private String Uploadtime;
        private String UploadtimeStr;
        private int UseTimes;

        /**
         * The boolean accessor keeps the field name as it stands, giving isIsCllect and
         * setIsCllect.
         */
        public boolean isIsCllect() {
            return IsCllect;
        }

        public String getAreaId() {
            return AreaId;
        }

        public String getAreaName() {
            return AreaName;
        }

        public int getCourseId() {
            return CourseId;
        }

        public int getGradeId() {
            return GradeId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public int getIsFree() {
            return IsFree;
        }

        public long getOrginalPaperId() {
            return OrginalPaperId;
        }

        public int getPaperYear() {
            return PaperYear;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public String getTimeString() {
            return TimeString;
        }

        public String getTitle() {
            return Title;
        }

        public int getTypeId() {
            return TypeId;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getUploadtime() {
            return Uploadtime;
        }

        public String getUploadtimeStr() {
            return UploadtimeStr;
        }

        public int getUseTimes() {
            return UseTimes;
        }

        public void setIsCllect(boolean IsCllect) {
            this.IsCllect = IsCllect;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public void setIsFree(int IsFree) {
            this.IsFree = IsFree;
        }

        public void setOrginalPaperId(long OrginalPaperId) {
            this.OrginalPaperId = OrginalPaperId;
        }

        public void setPaperYear(int PaperYear) {
            this.PaperYear = PaperYear;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public void setTimeString(String TimeString) {
            this.TimeString = TimeString;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public void setUploadtime(String Uploadtime) {
            this.Uploadtime = Uploadtime;
        }

        public void setUploadtimeStr(String UploadtimeStr) {
            this.UploadtimeStr = UploadtimeStr;
        }

        public void setUseTimes(int UseTimes) {
            this.UseTimes = UseTimes;
        }
    }
}
