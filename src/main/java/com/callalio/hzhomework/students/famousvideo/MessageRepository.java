/*
 * Sends two CommonApi requests and posts each reply into the caller's LiveData. getOssUrl yields a
 * StringDataBean through MessageStringCallback, and getUnreadMsgCount, which calls
 * getUnreadInfoCount, yields a GetUnreadMsgCount. Neither callback is given a FailureListener, and
 * api is set only by the constructor.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;

import java.util.Map;

public class MessageRepository {
    private CommonApi api;

    public MessageRepository(CommonApi commonApi) {
        this.api = commonApi;
    }

    public void getOssUrl(Map<String, String> queryMap, MutableLiveData<StringDataBean> liveData) {
        api.getOssUrl(queryMap).enqueue(new MessageStringCallback(this, liveData));
    }

    public void getUnreadMsgCount(Map<String, String> queryMap, MutableLiveData<GetUnreadMsgCount> liveData) {
        api.getUnreadInfoCount(queryMap).enqueue(new UnreadMsgCountCallback(this, liveData));
    }
}
