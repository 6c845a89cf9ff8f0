/*
 * Holds a response that adds a List of VideoInfoBean entries to ResponseBaseBean. The list is null
 * until setData runs, and getData returns the same list reference.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetVideoResult extends ResponseBaseBean{

    private List<VideoInfoBean> Data;

    public List<VideoInfoBean> getData() {
        return Data;
    }

    public void setData(List<VideoInfoBean> Data) {
        this.Data = Data;
    }
}
