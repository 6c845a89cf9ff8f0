package com.callalio.hzhomework.students.bean.CommonBean;

public class IntDataBean extends ResponseBaseBean {

    private int Data;

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        Data = data;
    }
}
