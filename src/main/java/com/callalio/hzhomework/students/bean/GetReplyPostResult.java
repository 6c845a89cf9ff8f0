/*
 * Holds a reply envelope of Code, BussCode and Message, plus an int Data value, each reached
 * through a plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class GetReplyPostResult {

    private int Code;
    private int BussCode;
    private String Message;
    /**
     * Data is a primitive int, so it reads 0 rather than null until setData is called.
     */
    private int Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }
}
