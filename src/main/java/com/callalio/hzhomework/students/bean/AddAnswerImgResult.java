/*
 * Holds a reply envelope of Code, BussCode and Message, plus an int Data value, each reached
 * through a plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class AddAnswerImgResult {

    private String Message;
    private int BussCode;
    /**
     * Data is a primitive int, so it reads 0 until setData is called.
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
