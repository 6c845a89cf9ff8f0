/*
 * Wraps one GetNoticeReceiveListBean data entity so it can be passed as a single object; the
 * entity is stored as given and returned unchanged.
 */
package com.callalio.hzhomework.students.event;

import com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean;

//封装数据的实体类
public class NoticeReceiverHolder  {
    private GetNoticeReceiveListBean.DataEntity dataEntity;

    public NoticeReceiverHolder(GetNoticeReceiveListBean.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public GetNoticeReceiveListBean.DataEntity getDataEntity() {
        return dataEntity;
    }
}
