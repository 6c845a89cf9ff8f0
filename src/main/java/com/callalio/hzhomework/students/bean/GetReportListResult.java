/*
 * Holds a list of report records with its own BussCode, Code and Message fields, declared directly
 * instead of inherited from ResponseBaseBean as several sibling classes do. Each DataBean
 * describes one report for a student and subject, with its begin, end and creation dates and its
 * content kept as plain strings. Everything is stored and returned unchanged.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetReportListResult {

    /**
     * Code, BussCode and Message are only stored; no success or failure test on them is made here.
     */
    private int BussCode;
    private int Code;
    private String Message;

    /**
     * Null until setData runs, so callers iterating it must allow for that.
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
        /**
         * Dates are unparsed strings, so ordering reports by date needs parsing; comparing them as
         * text only matches date order if every value shares one fixed-width format.
         */
        private String BeginDate;
        private String CreateDate;
        private String EndDate;
        private String ReportContent;
        /**
         * ReportId is a long, while StudentId and SubjectId are int.
         */
        private long ReportId;
        private String ReportName;
        /**
         * Status is an int whose codes are not defined in this class.
         */
        private int Status;
        private int StudentId;
        private int SubjectId;

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setReportContent(String ReportContent) {
            this.ReportContent = ReportContent;
        }

        public void setReportId(long ReportId) {
            this.ReportId = ReportId;
        }

        public void setReportName(String ReportName) {
            this.ReportName = ReportName;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setStudentId(int StudentId) {
            this.StudentId = StudentId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getReportContent() {
            return ReportContent;
        }

        public long getReportId() {
            return ReportId;
        }

        public String getReportName() {
            return ReportName;
        }

        public int getStatus() {
            return Status;
        }

        public int getStudentId() {
            return StudentId;
        }

        public int getSubjectId() {
            return SubjectId;
        }
    }
}
