/*
 * Holds a response envelope whose Data is one DataEntity carrying Status, PFlag and OpenAnsDate.
 * Accessors only store and return, and OpenAnsDate stays a string with no parsing.
 */
package com.callalio.hzhomework.students.bean;

public class JudgeHomeworkStatusBean {

    private int BussCode;
    private DataEntity Data;
    private int Code;
    private String Message;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(DataEntity Data) {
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

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * DataEntity is a non-static inner class, so an instance can be created only through an
     * enclosing bean, as bean.new DataEntity().
     */
    public class DataEntity {

        /**
         * Status and PFlag read 0 when unset, so a real status of 0 cannot be told apart from
         * absence.
         */
        private int Status;
        private int PFlag;
        private String OpenAnsDate;

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public void setOpenAnsDate(String OpenAnsDate) {
            this.OpenAnsDate = OpenAnsDate;
        }

        public int getStatus() {
            return Status;
        }

        public int getPFlag() {
            return PFlag;
        }

        public String getOpenAnsDate() {
            return OpenAnsDate;
        }
    }
}
