/*
 * Holds a response envelope whose Data is a list of DataEntity rows, each describing one homework
 * entry with ids, dates, and a state id plus name. Accessors only store and return values; dates
 * stay as strings, and nothing is parsed, sorted or checked, so an unset list reads null and unset
 * numbers read 0.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class HomeWorkListResult {

    private int BussCode;
    /**
     * The list is kept by reference, and both an empty list and a null list are possible, so the
     * caller must tell them apart before iterating.
     */
    private List<DataEntity> Data;
    private int Code;
    private String Message;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * DataEntity is a non-static inner class, so each instance belongs to an enclosing
     * HomeWorkListResult and can only be built through one, as result.new DataEntity(); code that
     * creates rows must hold a result first.
     */
    public class DataEntity {
        private int HomeWorkId;
        private String HomeWorkName;
        private int SubjectId;
        /**
         * StartDate, CompleteDate and OpenAnsDate are raw strings, so comparing two of them
         * compares text, not time; any ordering check needs parsing elsewhere.
         */
        private String StartDate;
        private String CompleteDate;
        private int BaseHomworkId;
        private String OpenAnsDate;
        private int GradeId;
        private int ClassId;
        /**
         * StateId and StateName are set independently, so nothing keeps the name in step with the
         * id.
         */
        private int StateId;
        private String StateName;
        private int PFlag;

        public int getBaseHomworkId() {
            return BaseHomworkId;
        }

        public int getClassId() {
            return ClassId;
        }

        public String getCompleteDate() {
            return CompleteDate;
        }

        public int getGradeId() {
            return GradeId;
        }

        public int getHomeWorkId() {
            return HomeWorkId;
        }

        public String getHomeWorkName() {
            return HomeWorkName;
        }

        public String getOpenAnsDate() {
            return OpenAnsDate;
        }

        public int getPFlag() {
            return PFlag;
        }

        public String getStartDate() {
            return StartDate;
        }

        public int getStateId() {
            return StateId;
        }

        public String getStateName() {
            return StateName;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public void setBaseHomworkId(int BaseHomworkId) {
            this.BaseHomworkId = BaseHomworkId;
        }

        public void setClassId(int ClassId) {
            this.ClassId = ClassId;
        }

        public void setCompleteDate(String CompleteDate) {
            this.CompleteDate = CompleteDate;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public void setHomeWorkId(int HomeWorkId) {
            this.HomeWorkId = HomeWorkId;
        }

        public void setHomeWorkName(String HomeWorkName) {
            this.HomeWorkName = HomeWorkName;
        }

        public void setOpenAnsDate(String OpenAnsDate) {
            this.OpenAnsDate = OpenAnsDate;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public void setStateId(int StateId) {
            this.StateId = StateId;
        }

        public void setStateName(String StateName) {
            this.StateName = StateName;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }
    }
}
