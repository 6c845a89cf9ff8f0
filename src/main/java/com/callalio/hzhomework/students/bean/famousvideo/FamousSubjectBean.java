/*
 * Holds a response whose payload is a list of entries, each pairing a grade and a subject by
 * numeric id and display name, together with a course id. All members just store and return
 * values.
 */
package com.callalio.hzhomework.students.bean.famousvideo;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class FamousSubjectBean extends ResponseBaseBean{

    /**
     * Null until setData runs; an empty list and a null list are distinct states that callers must
     * tell apart.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Ids and names are set separately, so nothing keeps GradeName in step with Grade or
         * SubjectName in step with SubjectId.
         */
        private int CourseId;
        private int Grade;
        private String GradeName;
        private int SubjectId;
        private String SubjectName;

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }
    }
}
