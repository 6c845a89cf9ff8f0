/*
 * Holds a reply envelope of Code, BussCode and Message, with a boolean Data flag, each reached
 * through a plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class DeleteNoticeResultBean {

    private String Message;
    private int BussCode;
    /**
     * The boolean Data defaults to false, so an unset instance answers false from isData().
     */
    private boolean Data;
    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(boolean Data) {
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

    public boolean isData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }
}
