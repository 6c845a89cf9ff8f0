package com.callalio.hzhomework.students.bean.CommonBean;

public class BoolDataBean extends ResponseBaseBean {

    private boolean Data;

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }
}
