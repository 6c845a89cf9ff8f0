/*
 * Response envelope without a payload, holding only the status Code, Message and BussCode; the
 * ints read 0 when absent.
 */
package com.callalio.hzhomework.students.bean;

public class ErrorMsgBean {
    private int Code;
    private String Message;
    private int BussCode;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }
}
