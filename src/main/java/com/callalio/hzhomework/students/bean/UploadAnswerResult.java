/*
 * Holds the reply to an answer upload: a code, a message, a business code and a payload whose only
 * value is the AnswerKey string.
 */
package com.callalio.hzhomework.students.bean;

public class UploadAnswerResult {

    private int Code;
    private String Message;
    private DataEntity Data;
    private int BussCode;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    /**
     * Payload holder. getData returns null until setData is called, so check it before calling
     * getAnswerKey.
     */
    public static class DataEntity {

        private String AnswerKey;

        public void setAnswerKey(String AnswerKey) {
            this.AnswerKey = AnswerKey;
        }

        public String getAnswerKey() {
            return AnswerKey;
        }
    }
}
