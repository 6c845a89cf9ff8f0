package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by getUnreadMsgCount; the GetUnreadMsgCount result is passed unchanged into the raw-typed
 * liveData field.
 */
class UnreadMsgCountCallback extends BaseCallback<GetUnreadMsgCount> {
    final t liveData;
    final MessageRepository repository;

    UnreadMsgCountCallback(MessageRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(GetUnreadMsgCount result) {
        liveData.a(result);
    }
}
