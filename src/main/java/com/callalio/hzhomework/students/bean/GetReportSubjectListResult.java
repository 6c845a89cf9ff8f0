/*
 * Holds a list of report subjects, each a DataBean with a SubjectId, a SubjectName and a checked
 * flag, plus BussCode, Code and Message declared on this class itself. Members only store and
 * return values.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetReportSubjectListResult {

    private int BussCode;
    private int Code;
    private String Message;

    /**
     * Null until setData is called.
     */
    private List<DataBean> Data;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int SubjectId;
        private String SubjectName;
        /**
         * The field is named isChecked but its accessors are setChecked and isChecked; the flag is
         * false until set and is independent of the subject data.
         */
        private boolean isChecked;

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public boolean isChecked() {
            return isChecked;
        }
    }
}
