package com.callalio.hzhomework.students.bean.CommonBean;

public class StringDataBean extends ResponseBaseBean {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
