/*
 * Holds a reply envelope of Code, BussCode and Message, with Data as a list of strings.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetMoreResult {

    private String Message;
    private int BussCode;
    /**
     * getData returns this same list reference, so changes made through it show in this object.
     * The list is null until setData runs.
     */
    private List<String> Data;
    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(List<String> Data) {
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

    public List<String> getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }
}
