package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;

import java.util.Map;

public class MessageRepository {
    private CommonApi api;

    public MessageRepository(CommonApi commonApi) {
        this.api = commonApi;
    }

    /**
     * getMessageString is served by getOssUrl; the StringDataBean reply goes to liveData.
     */
    public void getMessageString(Map<String, String> queryMap, t<StringDataBean> liveData) {
        api.getOssUrl(queryMap).a(new MessageStringCallback(this, liveData));
    }

    /**
     * Each call gets its own callback, and nothing is cached between requests.
     */
    public void getUnreadMsgCount(Map<String, String> queryMap, t<GetUnreadMsgCount> liveData) {
        api.getUnreadInfoCount(queryMap).a(new UnreadMsgCountCallback(this, liveData));
    }
}
