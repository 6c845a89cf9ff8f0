/*
 * Generic response envelope: Code, Message and BussCode plus a Data payload of type T. The ints
 * read 0 and Message and Data read null until set.
 */
package com.callalio.hzhomework.students.bean;

public class BaseBean<T> {
    private int Code;
    private String Message;
    private T Data;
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

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }
}
