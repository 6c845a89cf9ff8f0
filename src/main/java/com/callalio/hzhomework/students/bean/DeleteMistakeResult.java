/*
 * Holds a reply envelope of Code, BussCode and Message, with a boolean Data flag, each behind a
 * plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class DeleteMistakeResult {

    private int Code;
    private int BussCode;
    private String Message;
    /**
     * Data is exposed through isData() and reads false until setData(true) is called.
     */
    private boolean Data;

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

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }
}
