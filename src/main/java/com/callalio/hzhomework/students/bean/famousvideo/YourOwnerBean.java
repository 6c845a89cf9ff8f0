/*
 * Holds a response whose payload is a list of VideoInfoBean entries. getData returns the stored
 * list, which is null until setData runs.
 */
package com.callalio.hzhomework.students.bean.famousvideo;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;
import com.callalio.hzhomework.students.bean.VideoInfoBean;

import java.util.List;

public class YourOwnerBean extends ResponseBaseBean{

    private List<VideoInfoBean> Data;

    public List<VideoInfoBean> getData() {
        return Data;
    }

    public void setData(List<VideoInfoBean> Data) {
        this.Data = Data;
    }
}
