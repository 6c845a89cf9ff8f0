/*
 * Carries a BussCode and a list of DataBean records, each describing one paper by course, subject,
 * type, title, time and question count, in addition to the fields of ResponseBaseBean. All members
 * are plain getters and setters with no validation or derived values.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetPaperPurchaseResult extends ResponseBaseBean {

    /**
     * Declared on this class itself; none of the other result classes here that extend
     * ResponseBaseBean declare a BussCode.
     */
    private int BussCode;
    private List<DataBean> Data;

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int CourseId;
        /**
         * Paper id held as a long, while CourseId, SubjectId and TypeId are int.
         */
        private long OrginalPaperId;
        private int QuestionCount;
        /**
         * Subject is a text label kept alongside the numeric SubjectId; nothing here ties the two
         * together.
         */
        private String Subject;
        private int SubjectId;
        /**
         * Time is an unparsed string; no format is imposed here.
         */
        private String Time;
        private String Title;
        private int TypeId;

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public long getOrginalPaperId() {
            return OrginalPaperId;
        }

        public void setOrginalPaperId(long OrginalPaperId) {
            this.OrginalPaperId = OrginalPaperId;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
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
    }
}
