package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.io.Serializable;
import java.util.List;

public class NextPaperBean extends ResponseBaseBean {

    private DataBean Data;
    private int BussCode;

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean implements Serializable{
        private String AreaId;
        private String AreaName;
        private int CourseId;
        private int GradeId;
        private String GradeName;
        private boolean IsCllect;
        private long OrginalPaperId;
        private int PaperYear;
        private int QuestionCount;
        private String Title;
        private int TypeId;
        private String TypeName;
        private String Uploadtime;
        private String UploadtimeStr;
        private int UseTimes;
        private int ViewTimes;
        private List<PaperAnalysisResult.DataBean> Ranks;

        public String getAreaId() {
            return AreaId;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public boolean isIsCllect() {
            return IsCllect;
        }

        public void setIsCllect(boolean IsCllect) {
            this.IsCllect = IsCllect;
        }

        public long getOrginalPaperId() {
            return OrginalPaperId;
        }

        public void setOrginalPaperId(long OrginalPaperId) {
            this.OrginalPaperId = OrginalPaperId;
        }

        public int getPaperYear() {
            return PaperYear;
        }

        public void setPaperYear(int PaperYear) {
            this.PaperYear = PaperYear;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getUploadtime() {
            return Uploadtime;
        }

        public void setUploadtime(String Uploadtime) {
            this.Uploadtime = Uploadtime;
        }

        public String getUploadtimeStr() {
            return UploadtimeStr;
        }

        public void setUploadtimeStr(String UploadtimeStr) {
            this.UploadtimeStr = UploadtimeStr;
        }

        public int getUseTimes() {
            return UseTimes;
        }

        public void setUseTimes(int UseTimes) {
            this.UseTimes = UseTimes;
        }

        public int getViewTimes() {
            return ViewTimes;
        }

        public void setViewTimes(int ViewTimes) {
            this.ViewTimes = ViewTimes;
        }

        public List<PaperAnalysisResult.DataBean> getRanks() {
            return Ranks;
        }

        public void setRanks(List<PaperAnalysisResult.DataBean> ranks) {
            Ranks = ranks;
        }

    }
}
