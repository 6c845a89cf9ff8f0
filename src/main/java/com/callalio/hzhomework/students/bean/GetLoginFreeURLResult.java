/*
 * Holds a response envelope whose payload is a single string rather than a nested object: BussCode
 * and Code as ints, Data and Message as strings, each read and replaced through plain accessors
 * with no checks.
 */
package com.callalio.hzhomework.students.bean;

public class GetLoginFreeURLResult {

    private int BussCode;
    private int Code;
    private String Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
