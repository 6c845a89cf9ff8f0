/*
 * Response envelope for an image upload whose Data is a list of strings. It has the same four
 * fields as BaseBean with a List<String> payload, and Data stays null if not set.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class BBSUploadImagesResult {

    private int Code;
    private String Message;
    private List<String> Data;
    private int BussCode;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> Data) {
        this.Data = Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }
}
