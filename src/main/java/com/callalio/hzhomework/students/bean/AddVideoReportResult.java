/*
 * Holds a reply envelope of Code, BussCode and Message, plus an int Data value, each exposed by a
 * plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class AddVideoReportResult {

    private String Message;
    private int BussCode;
    /**
     * As a primitive, Data reads 0 rather than null when it has never been set.
     */
    private int Data;
    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public int getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }
}
